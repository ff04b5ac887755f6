package com.videogo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Device passwords (encryption keys) fetched from the cloud, kept in the app's preferences per
 * user and device, so the key does not have to be fetched again.
 */
public final class DevPwdUtil {
    private static final String PREFS_NAME = "device_passwords";

    private DevPwdUtil() {
    }

    /**
     * Keeps the key of the device for the user. supportModifyPwd (the device's
     * "support_modify_pwd" value) is kept with it: 1 when the key can be changed on the device, so
     * a kept key may go stale.
     */
    public static void saveDevicePassword(Context context, String deviceSerial, String password, String userId,
            int supportModifyPwd) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        String key = userId + "_" + deviceSerial;
        preferences.edit().putString(key, password).putInt(key + "_modifiable", supportModifyPwd).apply();
    }
}
