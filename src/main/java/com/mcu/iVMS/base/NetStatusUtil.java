/*
 * Tells whether the phone has a connected network, read through the application's
 * ConnectivityManager.
 */
package com.mcu.iVMS.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mcu.iVMS.app.CustomApplication;

/**
 * Network state of the phone.
 */
public final class NetStatusUtil {

    private NetStatusUtil() {
    }

    /** Whether a network connection is up. */
    public static boolean isNetworkAvailable() {
        // Needs the application instance to exist already, since its context supplies the system
        // service.
        ConnectivityManager manager = (ConnectivityManager) CustomApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No manager or no active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
