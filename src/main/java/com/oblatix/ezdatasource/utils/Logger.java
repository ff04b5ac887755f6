package com.oblatix.ezdatasource.utils;

import android.util.Log;

import com.oblatix.ezdatasource.EZDataSource;

/**
 * Debug log of the data-source layer, written only while {@link EZDataSource#loggable} is set.
 */
public final class Logger {
    private static final String TAG = "EZDataSource";

    private Logger() {
    }

    public static void d(String message) {
        if (EZDataSource.loggable) {
            Log.d(TAG, message);
        }
    }
}
