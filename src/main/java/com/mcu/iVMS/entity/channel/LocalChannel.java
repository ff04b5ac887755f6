package com.mcu.iVMS.entity.channel;

/**
 * A channel of a LAN device (LocalDevice), played with the device SDK.
 */
public class LocalChannel extends BaseChannel {
    private static final int TYPE_ZERO = 2;

    /** Database id of the device. */
    private int deviceDbId;
    private String deviceSerial;

    /** Stream played: 0 main (high quality), 1 sub (low quality). */
    public int e;
    /** The channel's compression settings per stream. */
    public final ChannelCompress r = new ChannelCompress();

    /** For the device store, which fills the fields from its file. */
    private LocalChannel() {
    }

    public LocalChannel(int deviceDbId, String deviceSerial, int channelType, int channelNo, String name) {
        this.deviceDbId = deviceDbId;
        this.deviceSerial = deviceSerial;
        this.channelType = channelType;
        this.channelNo = channelNo;
        this.b = name;
    }

    /** The zero channel's compression is fixed by the device. */
    public boolean isCustomQualityUnsupported() {
        return isChannelZero();
    }

    /** The device's database id as text. */
    @Override
    public String getDeviceId() {
        return String.valueOf(deviceDbId);
    }

    @Override
    public String getDeviceSerial() {
        return deviceSerial;
    }

    @Override
    public int getDeviceKind() {
        return 0;
    }

    /** Whether the device answers shows when the channel is played. */
    @Override
    public boolean isOnline() {
        return true;
    }

    @Override
    public boolean isSharing() {
        return false;
    }

    @Override
    public boolean isHighlighted() {
        return false;
    }

    @Override
    public boolean isChannelZero() {
        return channelType == TYPE_ZERO;
    }

    /** Analog and IP channels may share a number, so the type tells their covers apart. */
    @Override
    public int getCaptureIndex() {
        return channelType;
    }
}
