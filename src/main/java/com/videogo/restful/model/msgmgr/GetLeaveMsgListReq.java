package com.videogo.restful.model.msgmgr;

import com.videogo.restful.model.BaseRequest;

/** Form parameters of the leave message page request. */
public class GetLeaveMsgListReq extends BaseRequest {
}
