package com.videogo.restful.model.msgmgr;

import com.videogo.restful.bean.resp.MsgCount;
import com.videogo.restful.model.BaseResponse;

/** Answer of the unread counts request (a {@link MsgCount}). */
public class GetMsgUnreadResp extends BaseResponse {
    public GetMsgUnreadResp() {
        super(MsgCount.class);
    }
}
