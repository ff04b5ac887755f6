package com.videogo.filesmgt;

import android.net.Uri;

/**
 * A captured picture or recording kept in the local image store: its files, its display name,
 * the day folder it belongs to and whether the file is still being downloaded.
 * {@link Table} and {@link Uris} name the content provider behind the store (columns _id, type,
 * filePath, thumbPath, downloadComplete, folderName, createdTime).
 */
public class Image implements java.io.Serializable {

    /** Authority of the image content provider. */
    private static final String AUTHORITY = "com.hikvision.hikconnect.images";

    public String filePath;
    public String name;
    public String thumbPath;
    /** The stored kind of file (the provider's type column). */
    public int type;
    /** The folder's day shown as yyyy.MM.dd, or null. */
    public String date;
    public boolean notDownloaded;

    /** The image table. */
    public static final class Table {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/image");

        private Table() {
        }
    }

    /** Query URIs: the distinct day folders, and the image rows. */
    public static final class Uris {
        public static final Uri FOLDER_URI = Uri.parse("content://" + AUTHORITY + "/folder");
        public static final Uri IMAGE_URI = Table.CONTENT_URI;

        private Uris() {
        }
    }
}
