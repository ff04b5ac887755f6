package com.videogo.restful.model.msgmgr;

import com.videogo.restful.model.BooleanResponse;

/** Answer of the delete leave messages request: {@code Boolean.TRUE} on success. */
public class DelLeaveMsgResp extends BooleanResponse {
}
