/*
 * Form request to delete leave messages by id.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;
import java.util.List;

/** Delete leave messages (ids sent comma-separated). */
public class DelLeaveMsg extends BaseInfo {
    /**
     * Sent as one field: ["m1","m2"] becomes "m1,m2", and a null list becomes an empty string.
     */
    private List<String> messageId;

    public void setMessageId(List<String> messageId) {
        this.messageId = messageId;
    }
}
