package com.videogo.restful.model.msgmgr;

import com.videogo.restful.bean.resp.AlarmData;
import com.videogo.restful.model.BaseResponse;

/** Answer of the alarm page request (a {@link AlarmData}). */
public class GetAlarmListResp extends BaseResponse {
    public GetAlarmListResp() {
        super(AlarmData.class);
    }
}
