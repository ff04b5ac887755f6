package com.videogo.restful.model.msgmgr;

import com.videogo.restful.model.BaseRequest;

/** Form parameters of the alarm page request. */
public class GetAlarmListReq extends BaseRequest {
}
