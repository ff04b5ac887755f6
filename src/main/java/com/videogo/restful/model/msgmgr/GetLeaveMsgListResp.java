package com.videogo.restful.model.msgmgr;

import com.videogo.restful.bean.resp.LeaveData;
import com.videogo.restful.model.BaseResponse;

/** Answer of the leave message page request (a {@link LeaveData}). */
public class GetLeaveMsgListResp extends BaseResponse {
    public GetLeaveMsgListResp() {
        super(LeaveData.class);
    }
}
