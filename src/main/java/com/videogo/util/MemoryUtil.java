package com.videogo.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.Locale;

/**
 * Free storage space, for the file screens.
 */
public final class MemoryUtil {

    private MemoryUtil() {
    }

    /**
     * Free space of the external storage (of the data partition when no external storage is
     * mounted), as text such as "1.25GB" or "512.00MB".
     */
    public static String getAvailableSize() {
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
        long bytes;
        try {
            bytes = new StatFs(dir.getPath()).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            bytes = dir.getUsableSpace();
        }
        double mb = bytes / (1024.0 * 1024.0);
        if (mb >= 1024.0) {
            return String.format(Locale.US, "%.2fGB", mb / 1024.0);
        }
        return String.format(Locale.US, "%.2fMB", mb);
    }
}
