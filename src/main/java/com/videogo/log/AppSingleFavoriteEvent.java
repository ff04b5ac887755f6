package com.videogo.log;

/**
 * Daily statistics record for one favorite group: its position, name and how many of its
 * channels are offline and online.
 */
public class AppSingleFavoriteEvent {
    public final String index;
    public final String groupName;
    public final int offlineCount;
    public final int onlineCount;

    public AppSingleFavoriteEvent(String index, String groupName, int offlineCount, int onlineCount) {
        this.index = index;
        this.groupName = groupName;
        this.offlineCount = offlineCount;
        this.onlineCount = onlineCount;
    }
}
