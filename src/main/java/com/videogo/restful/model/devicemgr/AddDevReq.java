package com.videogo.restful.model.devicemgr;

import com.videogo.restful.model.BaseRequest;

/** Form parameters of the add device request. */
public class AddDevReq extends BaseRequest {
}
