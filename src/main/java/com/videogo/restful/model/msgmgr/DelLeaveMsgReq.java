package com.videogo.restful.model.msgmgr;

import com.videogo.restful.model.BaseRequest;

/** Form parameters of the delete leave messages request. */
public class DelLeaveMsgReq extends BaseRequest {
}
