package com.mcu.iVMS.entity;

/**
 * A channel that was open in live view when the user left it, kept so the same windows can be
 * opened again.
 */
public class MemoryChannel {
    /** 0 LAN device channel, 1 cloud camera (ChannelInfo.getDeviceKind()). */
    public final int deviceKind;
    /** Database id of a LAN device; -1 for cloud cameras. */
    public final long deviceDbId;
    /** Serial of a cloud camera's device; empty for LAN channels. */
    public final String deviceSerial;
    public final int channelNo;
    public final int channelType;
    /** Window the channel was shown in; -1 when not fixed. */
    public final int windowSerial;

    public MemoryChannel(int deviceKind, long deviceDbId, String deviceSerial, int channelNo,
                         int channelType, int windowSerial) {
        this.deviceKind = deviceKind;
        this.deviceDbId = deviceDbId;
        this.deviceSerial = deviceSerial;
        this.channelNo = channelNo;
        this.channelType = channelType;
        this.windowSerial = windowSerial;
    }
}
