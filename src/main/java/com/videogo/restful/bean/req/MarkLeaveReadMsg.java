/*
 * Form request to mark one leave message as read, by its id.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/** Mark a leave message read. */
public class MarkLeaveReadMsg extends BaseInfo {
    private String messageId;

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
