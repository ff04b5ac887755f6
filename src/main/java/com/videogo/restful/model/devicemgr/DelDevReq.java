package com.videogo.restful.model.devicemgr;

import com.videogo.restful.model.BaseRequest;

/** Form parameters of the delete device request. */
public class DelDevReq extends BaseRequest {
}
