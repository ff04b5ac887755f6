package com.videogo.eventbus;

/**
 * Unread message counts, posted (also sticky) whenever they are refreshed.
 */
public class UnreadMessageEvent {
    /** All unread messages: what the badge shows. */
    public final int unreadCount;
    /** Unread alarm messages from the cloud. */
    public final int alarmUnread;
    /** Other unread messages (those kept locally, e.g. alarm panel messages). */
    public final int otherUnread;

    public UnreadMessageEvent(int unreadCount, int alarmUnread, int otherUnread) {
        this.unreadCount = unreadCount;
        this.alarmUnread = alarmUnread;
        this.otherUnread = otherUnread;
    }
}
