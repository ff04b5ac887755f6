package com.videogo.restful.model.devicemgr;

import com.videogo.restful.model.BaseRequest;

/** Form parameters of the device upgrade info request. */
public class GetUpradeInfoReq extends BaseRequest {
}
