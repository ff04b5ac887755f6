package com.videogo.eventbus;

/**
 * Posted when a channel list must be redrawn; the type says why (1 live view closed, 4 live view
 * closed into the floating window).
 */
public class RefreshChannelListViewEvent {
    public int type;

    public RefreshChannelListViewEvent(int type) {
        this.type = type;
    }
}
