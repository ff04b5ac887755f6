/*
 * Form request to reply to a leave message. It extends the device request, so deviceSerial is sent
 * before these fields.
 */
package com.videogo.restful.bean.req;

/** Reply to a leave message. */
public class SaveLeaveReply extends BaseDevInfo {
    private int contentType;
    /**
     * Sent as decimal text, so an unset length goes out as "0".
     */
    private int duration;
    private String messageId;
    private String senderName;
    /**
     * An unset int field is sent as "0"; an unset string is sent empty.
     */
    private int senderType;

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderType(int senderType) {
        this.senderType = senderType;
    }
}
