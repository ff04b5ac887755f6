package com.videogo.pre.model.domain;

/**
 * A device another user shares with the account.
 */
public class ShareDeviceInfo {
    public String deviceSerial;
    public String deviceName;
    /** Account name of the user who shares the device. */
    public String owner;
}
