/* Stand-in for the cloud-messaging registrar library: keeps the registration id locally, contacts no server. */
package com.google.android.gcm;

import android.content.Context;

/** Registration id lookup. Nothing registers here, so the id is the empty string until one is stored. */
public final class GCMRegistrar {

    private static final String PREFS = "com.google.android.gcm";
    private static final String KEY_REG_ID = "regId";

    private GCMRegistrar() {
    }

    /** The stored registration id, or "" when the device is not registered. */
    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_REG_ID, "");
    }
}
