package com.videogo.restful.model.devicemgr;

import com.videogo.restful.model.BaseRequest;

/** Form parameters of the detectors of a device request. */
public class GetDevDetectorReq extends BaseRequest {
}
