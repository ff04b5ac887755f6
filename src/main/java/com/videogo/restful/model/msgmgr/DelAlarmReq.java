package com.videogo.restful.model.msgmgr;

import com.videogo.restful.model.BaseRequest;

/** Form parameters of the delete alarms request. */
public class DelAlarmReq extends BaseRequest {
}
