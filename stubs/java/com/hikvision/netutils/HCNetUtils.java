/* Stand-in for the device network-utilities library (native in the real app): init/fini only. */
package com.hikvision.netutils;

/** Singleton; init and fini succeed and are remembered. */
public final class HCNetUtils {

    private static HCNetUtils instance;

    private boolean initialized;

    private HCNetUtils() {
    }

    public static synchronized HCNetUtils getInstance() {
        if (instance == null) {
            instance = new HCNetUtils();
        }
        return instance;
    }

    public synchronized boolean NET_UTILS_Init() {
        initialized = true;
        return true;
    }

    public synchronized boolean NET_UTILS_Fini() {
        initialized = false;
        return true;
    }
}
