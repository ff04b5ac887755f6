/*
 * Plain holder for one leave message, filled through its setters and read through its getters. No
 * setter checks or converts its argument, so nulls, empty strings and any integer are stored
 * exactly as given. Nothing here ties the fields to one another; for example, the device serial
 * and device name are set separately and never compared.
 */
package com.videogo.leavemessage;

/**
 * One leave message (a voice/video note left at a device, or a reply to one).
 */
public class LeaveMessageItem {
    private String messageId;
    private String deviceSerial;
    private String deviceName;
    private int contentType;
    /**
     * Times are kept as the text passed to the setters; nothing in this class parses them or
     * checks their format or their order against updateTime.
     */
    private String createTime;
    private String updateTime;
    private int duration;
    private int intRev;
    private String strRev;
    private int isDeviceDel;
    private int msgDirection;
    private String msgPicUrl;
    private String senderName;
    private int senderType;
    private int status;
    private String cloudServerUrl;

    public String getMessageId() {
        return messageId;
    }

    /**
     * The id is stored as given and no uniqueness is enforced here, so two items may carry the
     * same id.
     */
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setIntRev(int intRev) {
        this.intRev = intRev;
    }

    public void setStrRev(String strRev) {
        this.strRev = strRev;
    }

    public void setIsDeviceDel(int isDeviceDel) {
        this.isDeviceDel = isDeviceDel;
    }

    public void setMsgDirection(int msgDirection) {
        this.msgDirection = msgDirection;
    }

    public void setMsgPicUrl(String msgPicUrl) {
        this.msgPicUrl = msgPicUrl;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public int getSenderType() {
        return senderType;
    }

    public void setSenderType(int senderType) {
        this.senderType = senderType;
    }

    /** 0 unread, 1 read. */
    public int getStatus() {
        return status;
    }

    /**
     * Any integer is accepted, so a value other than 0 or 1 is stored and returned unchanged by
     * getStatus.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setCloudServerUrl(String cloudServerUrl) {
        this.cloudServerUrl = cloudServerUrl;
    }
}
