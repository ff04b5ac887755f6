package com.videogo.restful.model.accountmgr;

import com.videogo.restful.model.BaseRequest;

/** Form parameters of the logout request. */
public class LogoutReq extends BaseRequest {
}
