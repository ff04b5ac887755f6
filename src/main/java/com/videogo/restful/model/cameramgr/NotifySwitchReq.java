package com.videogo.restful.model.cameramgr;

import com.videogo.restful.model.BaseRequest;

/** Form parameters of the offline notice switch request. */
public class NotifySwitchReq extends BaseRequest {
}
