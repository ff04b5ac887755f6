package com.videogo.util;

import android.content.ContentValues;
import android.content.Context;

import com.videogo.filesmgt.Image;

import java.io.File;

/**
 * Access to the local image store (captured pictures and recordings).
 */
public final class DatabaseUtil {

    private DatabaseUtil() {
    }

    /**
     * Adds a saved file to the store (type 0 picture, 1 recording), in the folder of its parent
     * directory's name (the day, yyyyMMdd).
     */
    public static void addImage(Context context, int type, String filePath, String thumbPath) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("filePath", filePath);
        values.put("thumbPath", thumbPath);
        values.put("downloadComplete", 1);
        values.put("folderName", new File(filePath).getParentFile().getName());
        values.put("createdTime", System.currentTimeMillis());
        try {
            context.getContentResolver().insert(Image.Table.CONTENT_URI, values);
        } catch (Exception e) {
            LogUtil.errorLog("DatabaseUtil", "add image row failed: " + filePath, e);
        }
    }

    /**
     * Deletes the store's row of the file at this path (the file itself is left alone).
     *
     * @return the number of rows deleted
     */
    public static int deleteImageRow(Context context, String filePath) {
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
