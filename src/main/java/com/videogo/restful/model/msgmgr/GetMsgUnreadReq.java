package com.videogo.restful.model.msgmgr;

import com.videogo.restful.model.BaseRequest;

/** Form parameters of the unread counts request. */
public class GetMsgUnreadReq extends BaseRequest {
}
