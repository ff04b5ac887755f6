package com.videogo.restful.model.devicemgr;

import com.videogo.restful.model.BaseRequest;

/** Form parameters of the analog cameras of a recorder request. */
public class GetDVRCamersReq extends BaseRequest {
}
