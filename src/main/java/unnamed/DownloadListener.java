package unnamed;

/**
 * Hears how the downloads of {@link ImageDownloadManager} go. Calls come from the download
 * thread.
 */
public interface DownloadListener {
    void onStart(DownloadTask task);

    void onPaused(DownloadTask task);

    /** Some bytes more were written; total is 0 while the size is unknown. */
    void onProgress(DownloadTask task, long downloaded, long total);

    void onComplete(DownloadTask task);

    /**
     * The download failed: {@link ImageDownloadManager#ERROR_NO_SPACE},
     * {@link ImageDownloadManager#ERROR_FILE_NOT_EXIST}, {@link ImageDownloadManager#ERROR_NETWORK}
     * or {@link ImageDownloadManager#ERROR_OTHER}.
     */
    void onError(DownloadTask task, int errorCode);

    void onCanceled(DownloadTask task);
}
