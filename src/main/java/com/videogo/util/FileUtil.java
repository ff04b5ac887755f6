package com.videogo.util;

import android.text.TextUtils;

import java.io.File;

/** Small file checks of the players (record and snapshot files). */
public final class FileUtil {

    private FileUtil() {
    }

    /** True when the file at path is missing or empty, e.g. a recording that got no data. */
    public static boolean isMissingOrEmpty(String path) {
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        File file = new File(path);
        return !file.isFile() || file.length() == 0;
    }

    /** Deletes the file at path; false when there was nothing to delete. */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }
}
