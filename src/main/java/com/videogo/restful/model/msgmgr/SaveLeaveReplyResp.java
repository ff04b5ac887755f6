package com.videogo.restful.model.msgmgr;

import com.videogo.restful.model.BooleanResponse;

/** Answer of the leave message reply request: {@code Boolean.TRUE} on success. */
public class SaveLeaveReplyResp extends BooleanResponse {
}
