package com.videogo.restful.model.servermgr;

import com.videogo.restful.model.BaseRequest;

/** Form parameters of the server addresses request. */
public class GetServersInfoReq extends BaseRequest {
}
