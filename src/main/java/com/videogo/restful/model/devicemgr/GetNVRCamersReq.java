package com.videogo.restful.model.devicemgr;

import com.videogo.restful.model.BaseRequest;

/** Form parameters of the digital channels of a recorder request. */
public class GetNVRCamersReq extends BaseRequest {
}
