package com.videogo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * What network the phone is on.
 */
public final class ConnectionDetector {

    /** {@link #getConnectionType} values. */
    private static final int TYPE_NONE = 0;
    private static final int TYPE_MOBILE = 1;
    private static final int TYPE_OTHER = 2;
    private static final int TYPE_WIFI = 3;

    private ConnectionDetector() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** True when a network is connected. */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** 0 no network, 1 mobile, 2 another kind (e.g. Ethernet), 3 Wi-Fi. */
    public static int getConnectionType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return TYPE_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return TYPE_MOBILE;
            default:
                return TYPE_OTHER;
        }
    }

    /** The connection as text for request parameters: "WIFI", "MOBILE", "OTHER" or "NONE". */
    public static String getNetworkType(Context context) {
        switch (getConnectionType(context)) {
            case TYPE_WIFI:
                return "WIFI";
            case TYPE_MOBILE:
                return "MOBILE";
            case TYPE_OTHER:
                return "OTHER";
            default:
                return "NONE";
        }
    }

    /**
     * The connection kind handed to the stream client's P2P set-up for the device with this
     * serial: the phone's {@link #getConnectionType}, so 0 when there is no network and the
     * caller's own value applies.
     */
    public static int getAvailableNetType(Context context, String serial) {
        return getConnectionType(context);
    }
}
