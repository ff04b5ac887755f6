package com.videogo.restful.model.devicemgr;

import com.videogo.restful.model.BaseRequest;

/** Form parameters of the device status request. */
public class GetDevStatusReq extends BaseRequest {
}
