/*
 * Keeps saved pictures and recordings in one SQLite table and serves it through the content
 * provider methods. The database helper is made in onCreate, but the file is only opened and the
 * table created on the first read or write. Queries on the folder URI run as DISTINCT, so each set
 * of projected values (such as one day folder name) comes back once. Every other URI returns plain
 * rows, and insert is the only write that notifies observers of the given URI.
 */
package com.videogo.filesmgt;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The local image store behind {@link Image.Table#CONTENT_URI}: one table of saved pictures and
 * recordings (_id, type, filePath, thumbPath, downloadComplete, folderName, createdTime).
 * "/folder" lists the distinct day folders, "/image" the rows.
 */
public class ImageProvider extends ContentProvider {
    private static final String TABLE = "image";
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // Version 1 of images.db; the onCreate below runs only when the file does not exist yet.
        helper = new SQLiteOpenHelper(getContext(), "images.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // downloadComplete defaults to 1, so a row inserted without that column counts as
                // fully downloaded.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER,"
                        + " filePath TEXT, thumbPath TEXT, downloadComplete INTEGER DEFAULT 1, folderName TEXT,"
                        + " createdTime INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static boolean isFolders(Uri uri) {
        // Only the path is compared, so any URI whose path is /folder selects distinct mode,
        // whatever its authority or query.
        return Image.Uris.FOLDER_URI.getPath().equals(uri.getPath());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(isFolders(uri), TABLE, projection, selection, selectionArgs,
                null, null, sortOrder, null);
    }

    /** Adds a row; with no values it only opens (and so creates) the store, as the start-up does. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (values == null || values.size() == 0) {
            return null;
        }
        // SQLiteDatabase.insert returns -1 when the row cannot be added, and that -1 is still
        // appended to the returned URI.
        long id = db.insert(TABLE, null, values);
        Context context = getContext();
        context.getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(Image.Table.CONTENT_URI, String.valueOf(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
