/* Stand-in for the push-notification client (the real one keeps a connection to a push server): nothing outward. */
package com.videogo.androidpn;

import android.content.Context;

import java.io.IOException;

/** Push service control. The stand-in remembers whether push is running and opens no connection. */
public final class AndroidpnUtils {

    /** Set when a pushed alarm arrives; the main screen clears it after showing the notifier. */
    public static boolean hasNewNotification = false;

    private static boolean started;

    private AndroidpnUtils() {
    }

    public static synchronized void startPushService(Context context) {
        started = true;
    }

    /** Drops this client's push account; stops the push service. */
    public static synchronized void unregisterPushAccount(Context context) throws IOException {
        if (context == null) {
            throw new IOException("no context");
        }
        started = false;
        hasNewNotification = false;
    }
}
