/*
 * Stand-in for the push-notification client (the real one keeps a connection to a push server): nothing outward;
 * the cloud stand-in, run in the app's process, hands it the pushes it delivers.
 */
package com.videogo.androidpn;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.eventbus.VideoIntercomEvent;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import unnamed.AccountManager;
import unnamed.AlarmLogManager;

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

    /**
     * An intercom's push that the call at the device ended: handed on, on the main thread, as the intercom event
     * of type 2 that the call screen closes on. Without an app in the process (the cloud stand-in run alone) it is
     * dropped.
     */
    public static void receiveCallEnded() {
        if (Looper.getMainLooper() == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                VideoIntercomEvent ended = new VideoIntercomEvent();
                ended.type = 2;
                EventBus.getDefault().post(ended);
            }
        });
    }

    /**
     * A camera's alarm pushed to the app (the alarm message as JSON): handed on, on the main thread, as the newest
     * alarm not yet looked at, with the new-notification flag set (the main screen opens the new alarms when it
     * comes to the front) and the alarm list's change broadcast. Without an app in the process it is dropped.
     */
    public static void receiveAlarm(final String alarm) {
        if (Looper.getMainLooper() == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AlarmLogManager.getInstance().alarmList.add(0, new Gson().fromJson(alarm, AlarmLogInfoEx.class));
                hasNewNotification = true;
                AccountManager.getInstance().context.sendBroadcast(
                        new Intent("com.vedeogo.action.NOTIFIER_ALARM_LIST_CHANGE_ACTION"));
            }
        });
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
