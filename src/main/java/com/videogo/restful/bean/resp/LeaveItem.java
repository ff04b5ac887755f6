/*
 * Holds one entry of a LeaveData page, filled from the data member of the leave message page
 * answer that GetLeaveMsgListResp reads through ReflectionUtils.fromJson. The class has no setters
 * or constructor, so its values come from that reading, and each getter returns its field
 * unchanged.
 */
package com.videogo.restful.bean.resp;

/** A leave (voice/video) message left at a door device. */
public class LeaveItem {
    /**
     * A field the reading does not set keeps the Java default: null for a String, 0 for an int. A
     * 0 therefore cannot be told apart from a 0 that was sent.
     */
    private String messageId;
    private String deviceSerial;
    private String deviceName;
    private int contentType;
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

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getContentType() {
        return contentType;
    }

    /**
     * Both times stay as the text that was sent; nothing here parses them into dates.
     */
    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getDuration() {
        return duration;
    }

    public int getIntRev() {
        return intRev;
    }

    public String getStrRev() {
        return strRev;
    }

    public int getIsDeviceDel() {
        return isDeviceDel;
    }

    public int getMsgDirection() {
        return msgDirection;
    }

    public String getMsgPicUrl() {
        return msgPicUrl;
    }

    public String getSenderName() {
        return senderName;
    }

    public int getSenderType() {
        return senderType;
    }

    public int getStatus() {
        return status;
    }

    public String getCloudServerUrl() {
        return cloudServerUrl;
    }
}
