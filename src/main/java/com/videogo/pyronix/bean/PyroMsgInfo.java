package com.videogo.pyronix.bean;

/**
 * One message of a third-party alarm panel, kept locally on the phone.
 */
public class PyroMsgInfo {
    public String msgId;
    /** "yyyy-MM-dd HH:mm:ss". */
    public String msgTime;
    public String msgTypeName;
    public String deviceSerial;
    /** 1 alarm, any other value an event. */
    public int msgCategory;
    /** 0 unread, 1 read. */
    public int readStatus;
}
