package com.videogo.util;

import android.content.Context;

import java.net.CookieHandler;
import java.net.CookieManager;

/**
 * Process-wide set-up for the app's plain HTTP calls.
 */
public final class HttpUtils {

    private HttpUtils() {
    }

    /**
     * Gives URL connections a cookie store for the process, so cookies a server sets are sent
     * back on later calls. A handler that is already installed is kept.
     */
    public static synchronized void init(Context context) {
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager());
        }
    }
}
