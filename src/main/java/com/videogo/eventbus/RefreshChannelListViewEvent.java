package com.videogo.eventbus;

import java.util.List;

import unnamed.ChannelInfo;

/**
 * Asks the channel lists to refresh. Type 1 live view closed, 2 the listed channels are no longer
 * selected (e.g. their device was deleted), 3 one channel's cover is loaded, 4 live view went to
 * the floating window; 0 a plain refresh.
 */
public class RefreshChannelListViewEvent {
    public int type;
    /** The channels of type 2. */
    public List<ChannelInfo> channels;
    /** The channel of type 3. */
    public ChannelInfo channel;

    public RefreshChannelListViewEvent() {
    }

    public RefreshChannelListViewEvent(int type) {
        this.type = type;
    }

    public RefreshChannelListViewEvent(List<ChannelInfo> channels) {
        this.type = 2;
        this.channels = channels;
    }
}
