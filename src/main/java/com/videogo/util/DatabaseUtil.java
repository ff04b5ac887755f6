package com.videogo.util;

import android.content.Context;

import com.videogo.filesmgt.Image;

/**
 * Access to the local image store (captured pictures and recordings).
 */
public final class DatabaseUtil {

    private DatabaseUtil() {
    }

    /**
     * Deletes the store's row of the file at this path (the file itself is left alone).
     *
     * @return the number of rows deleted
     */
    public static int b(Context context, String filePath) {
        if (context == null || filePath == null) {
            return 0;
        }
        try {
            return context.getContentResolver().delete(Image.Uris.IMAGE_URI, "filePath=?", new String[]{filePath});
        } catch (Exception e) {
            // no store installed, or it refused: nothing was deleted
            LogUtil.errorLog("DatabaseUtil", "delete image row failed: " + filePath, e);
            return 0;
        }
    }
}
