package com.videogo.log;

/** Statistics record: a push notification was opened. */
public class AppPushClickEvent {
    public final String notificationId;

    public AppPushClickEvent(String notificationId) {
        this.notificationId = notificationId;
    }
}
