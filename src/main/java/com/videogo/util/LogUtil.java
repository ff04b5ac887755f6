/*
 * Every method runs tag and message through String.valueOf first, so a null tag or message is
 * logged as the text "null" rather than handed to Log as null.
 */
package com.videogo.util;

import android.util.Log;

/**
 * The app's logging entry points, one per level, writing to the Android log.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void debugLog(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void infoLog(String tag, String msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    public static void warnLog(String tag, String msg, Throwable tr) {
        Log.w(String.valueOf(tag), String.valueOf(msg), tr);
    }

    public static void errorLog(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }

    /**
     * Log appends the throwable's stack trace to the entry.
     */
    public static void errorLog(String tag, String msg, Throwable tr) {
        Log.e(String.valueOf(tag), String.valueOf(msg), tr);
    }
}
