package com.videogo.restful.model.msgmgr;

import com.videogo.restful.model.BaseRequest;

/** Form parameters of the mark leave message read request. */
public class MarkLeaveReadReq extends BaseRequest {
}
