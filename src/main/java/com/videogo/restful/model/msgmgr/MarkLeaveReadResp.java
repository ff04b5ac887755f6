package com.videogo.restful.model.msgmgr;

import com.videogo.restful.model.BooleanResponse;

/** Answer of the mark leave message read request: {@code Boolean.TRUE} on success. */
public class MarkLeaveReadResp extends BooleanResponse {
}
