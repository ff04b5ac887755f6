package com.videogo.restful.model.devicemgr;

import com.videogo.restful.model.BaseRequest;

/** Form parameters of the device details request. */
public class GetDevInfoReq extends BaseRequest {
}
