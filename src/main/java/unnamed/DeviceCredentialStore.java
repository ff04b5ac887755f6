/*
 * Keeps one private preferences file. init must run once before getInstance, and the application
 * context is kept so the store does not hold on to an activity. Each serial maps to two keys,
 * serial + "_user" and serial + "_password".
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Device login names and passwords, kept per device serial in the app's preferences.
 */
public final class DeviceCredentialStore {
    private static final String PREFS_NAME = "device_credentials";
    private static DeviceCredentialStore instance;

    private final SharedPreferences preferences;

    private DeviceCredentialStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new DeviceCredentialStore(context);
        }
    }

    /** The store; {@link #init(Context)} must have run. */
    public static synchronized DeviceCredentialStore getInstance() {
        if (instance == null) {
            throw new IllegalStateException("DeviceCredentialStore.init not called");
        }
        return instance;
    }

    public String getUsername(String serial) {
        // A key that was never written reads as an empty string, so "no name stored" and "empty
        // name" look the same.
        return preferences.getString(serial + "_user", "");
    }

    public String getPassword(String serial) {
        return preferences.getString(serial + "_password", "");
    }

    public void putUserName(String serial, String userName) {
        // apply() writes to disk in the background, but the getters see the new value right away.
        preferences.edit().putString(serial + "_user", userName).apply();
    }

    public void putPassword(String serial, String password) {
        preferences.edit().putString(serial + "_password", password).apply();
    }
}
