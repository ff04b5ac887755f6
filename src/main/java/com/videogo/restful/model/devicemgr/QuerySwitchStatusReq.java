package com.videogo.restful.model.devicemgr;

import com.videogo.restful.model.BaseRequest;

/** Form parameters of the device switch states request. */
public class QuerySwitchStatusReq extends BaseRequest {
}
