package com.videogo.restful.model.accountmgr;

import com.videogo.restful.model.BaseRequest;

/** Form parameters of the account login request. */
public class LoginReq extends BaseRequest {
}
