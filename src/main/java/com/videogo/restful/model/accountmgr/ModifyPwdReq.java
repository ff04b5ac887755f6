package com.videogo.restful.model.accountmgr;

import com.videogo.restful.model.BaseRequest;

/** Form parameters of the password change request. */
public class ModifyPwdReq extends BaseRequest {
}
