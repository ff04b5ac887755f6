package com.videogo.restful.model.msgmgr;

import com.videogo.restful.model.BaseRequest;

/** Form parameters of the leave message reply request. */
public class SaveLeaveReplyReq extends BaseRequest {
}
