/*
 * Submits files to the Android media scanner once a MediaScannerConnection reports it is
 * connected. The caller fills pendingPath, pendingPaths and mimeType. ScanClient then scans each
 * given path with that MIME type and clears the fields. It counts the scans it requested and
 * disconnects when completions bring the count to zero.
 */
package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 对待处理的文件进行媒体扫描
 * 使相关的媒体库能更及时的看到这些文件
 */
public final class MediaScanner {

    public MediaScannerConnection scanner;
    public String pendingPath;
    public String mimeType;
    String[] pendingPaths;

    public MediaScanner(Context context) {

        this.scanner = null;
        this.pendingPath = null;
        this.mimeType = null;
        this.pendingPaths = null;

        ScanClient client = new ScanClient();
        scanner = new MediaScannerConnection(context, client);
    }

    /**
     * 媒体扫描连接回调
     */
    final class ScanClient implements MediaScannerConnection.MediaScannerConnectionClient {

        private final AtomicInteger remaining = new AtomicInteger();

        @Override
        public void onMediaScannerConnected() {

            int count = 0;
            if (pendingPath != null) {
                count++;
            }
            if (pendingPaths != null) {
                count += pendingPaths.length;
            }
            // The count is added before any scanFile call, so early completions cannot reach zero
            // too soon. For example, one path plus an array of two gives 3, and the connection
            // closes after the third completion.
            remaining.addAndGet(count);

            // 扫描待处理的文件路径
            if (pendingPath != null) {
                scanner.scanFile(pendingPath, mimeType);
            }

            // 扫描待处理的路径列表
            if (pendingPaths != null) {
                for (String path : pendingPaths) {
                    scanner.scanFile(path, mimeType);
                }
            }

            // Clearing the pending fields prevents a later connection from rescanning the same
            // files.
            pendingPath = null;
            mimeType = null;
            pendingPaths = null;
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {

            // 断开扫描器
            if (remaining.decrementAndGet() <= 0) {
                scanner.disconnect();
            }
        }
    }
}
