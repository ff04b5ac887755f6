package unnamed;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * Downloader of the app's image loader: the library's downloader with the app's timeouts
 * (5 s to connect, 20 s to read).
 */
public final class AppImageDownloader extends BaseImageDownloader {
    public AppImageDownloader(Context context) {
        super(context, 5 * 1000, 20 * 1000);
    }
}
