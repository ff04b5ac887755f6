package com.oblatix.ezdatasource.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the data-source layer: the time each database file was last backed up.
 */
public final class PreferencesUtils {
    private static final String PREFS_NAME = "ezdatasource";
    private static final String KEY_BACKUP_TIME = "db_backup_time_";

    private PreferencesUtils() {
    }

    /** Last backup time of the file in milliseconds, or 0 if it was never backed up. */
    public static long getDbBackupTime(Context context, String filename) {
        return prefs(context).getLong(KEY_BACKUP_TIME + filename, 0L);
    }

    public static void putDbBackupTime(Context context, String filename, long time) {
        prefs(context).edit().putLong(KEY_BACKUP_TIME + filename, time).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
