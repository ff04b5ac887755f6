/* Stand-in for the third-party (OAuth) sign-in service: keeps the last access info on the device
 * only. */
package com.hikvision.hikconnect.open.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the access info of the last third-party sign-in in the app's preferences.
 */
public final class OpenAccessInfoKeeper {
    private static final String PREFS = "open_access_info";

    private OpenAccessInfoKeeper() {
    }

    /** Stores the user name and access token; a null info clears them. */
    public static void save(Context context, OpenAccessInfo info) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        if (info == null) {
            editor.clear();
        } else {
            editor.putString("userName", info.userName);
            editor.putString("accessToken", info.accessToken);
        }
        editor.apply();
    }
}
