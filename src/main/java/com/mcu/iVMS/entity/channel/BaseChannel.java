package com.mcu.iVMS.entity.channel;

import unnamed.ChannelInfo;

/**
 * Base of the channels the LAN module handles: name, number and type within the device.
 */
public abstract class BaseChannel extends ChannelInfo {
    /** Name of the channel. */
    public String b;
    public int channelNo;
    /** 0 analog channel, 1 IP channel, 2 zero channel. */
    public int channelType;

    @Override
    public String getName() {
        return b;
    }

    @Override
    public int getChannelNo() {
        return channelNo;
    }

    @Override
    public int getChannelType() {
        return channelType;
    }
}
