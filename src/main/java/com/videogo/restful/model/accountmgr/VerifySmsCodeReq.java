package com.videogo.restful.model.accountmgr;

import com.videogo.restful.model.BaseRequest;

/** Form parameters of the SMS code check request. */
public class VerifySmsCodeReq extends BaseRequest {
}
