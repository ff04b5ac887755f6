package unnamed;

/**
 * One file being fetched into the local image store: where it comes from, the file and
 * thumbnail it goes to, and how far it got. Run by {@link ImageDownloadManager}.
 */
public final class DownloadTask {
    public static final int STATE_WAITING = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_COMPLETE = 2;
    public static final int STATE_FAILED = 3;
    /** Removed by the user; a running download stops and its partial file is deleted. */
    public static final int STATE_CANCELED = 4;

    public final FileInfo fileInfo;
    /** Where the file is written. */
    public final String filePath;
    /** The thumbnail shown for the file (made before the download). */
    public final String thumbPath;
    /** One of the STATE_ values. */
    public volatile int state = STATE_WAITING;
    /** Bytes written so far. */
    public volatile long downloadedSize;
    /** Error code of the last failure (see {@link DownloadListener#onError}). */
    public volatile int errorCode;

    public DownloadTask(String url, long fileSize, String filePath, String thumbPath) {
        this.fileInfo = new FileInfo(url, fileSize);
        this.filePath = filePath;
        this.thumbPath = thumbPath;
    }

    /** The source: its address and its size (0 while unknown; the download fills it in). */
    public static final class FileInfo {
        public final String url;
        volatile long fileSize;

        FileInfo(String url, long fileSize) {
            this.url = url;
            this.fileSize = fileSize;
        }

        public long getFileSize() {
            return fileSize;
        }
    }
}
