package com.videogo.util;

import unnamed.AccountManager;

/** Helpers of the third-party alarm panels. */
public final class PyronixUtils {

    private PyronixUtils() {
    }

    /** Forgets the deleted panel as the account's linked panel. */
    public static void releaseDevice(String deviceSerial) {
        AccountManager settings = AccountManager.getInstance();
        if (deviceSerial != null && deviceSerial.equals(settings.pyronixDeviceSerial)) {
            settings.pyronixDeviceSerial = null;
        }
    }
}
