package com.videogo.eventbus;

/** Asks the channel lists to show their refreshing header. */
public class SetRefreshingChannelListViewEvent {
}
