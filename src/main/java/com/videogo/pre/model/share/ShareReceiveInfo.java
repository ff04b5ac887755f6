package com.videogo.pre.model.share;

/**
 * A device another user offered to share with this account, waiting to be accepted or rejected.
 */
public class ShareReceiveInfo {
    private String shareId;
    private String deviceSerial;
    private String deviceName;
    /** Account name of the user who shares the device. */
    private String owner;
    /** When the share was offered, "yyyy-MM-dd HH:mm:ss". */
    private String shareTime;

    public String getShareId() {
        return shareId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getOwner() {
        return owner;
    }

    public String getShareTime() {
        return shareTime;
    }
}
