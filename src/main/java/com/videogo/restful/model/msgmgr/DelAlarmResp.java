package com.videogo.restful.model.msgmgr;

import com.videogo.restful.model.BooleanResponse;

/** Answer of the delete alarms request: {@code Boolean.TRUE} on success. */
public class DelAlarmResp extends BooleanResponse {
}
