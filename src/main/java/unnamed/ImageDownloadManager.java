package unnamed;

import android.content.ContentValues;
import android.content.Context;

import com.hikvision.hikconnect.main.CustomApplication;
import com.videogo.filesmgt.Image;
import com.videogo.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files into the local image store one after the other, on its own thread. A finished
 * file's store row is marked complete ("downloadComplete" = 1). The {@link #listener} hears every
 * step.
 */
public final class ImageDownloadManager {
    private static final String TAG = "DownloadHelper";

    /** Any other failure (e.g. the target folder cannot be made). */
    public static final int ERROR_OTHER = 10001;
    /** Not enough free space for the file. */
    public static final int ERROR_NO_SPACE = 10002;
    /** The source has no such file. */
    public static final int ERROR_FILE_NOT_EXIST = 10003;
    /** The source could not be reached or the transfer broke off. */
    public static final int ERROR_NETWORK = 10004;

    private static final int BUFFER_SIZE = 16 * 1024;
    /** Progress is reported after at least this many new bytes (and at the end). */
    private static final int PROGRESS_STEP = 64 * 1024;
    private static ImageDownloadManager instance;

    public volatile DownloadListener listener;

    private final List<DownloadTask> tasks = new ArrayList<DownloadTask>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private ImageDownloadManager() {
    }

    public static synchronized ImageDownloadManager getInstance() {
        if (instance == null) {
            instance = new ImageDownloadManager();
        }
        return instance;
    }

    /** Queues the task (again, after a failure); it starts when the ones before it are done. */
    public void addTask(final DownloadTask task) {
        synchronized (this) {
            if (!tasks.contains(task)) {
                tasks.add(task);
            }
        }
        task.state = DownloadTask.STATE_WAITING;
        task.downloadedSize = 0;
        task.errorCode = 0;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        });
    }

    /** Drops the task; if it is running it stops and its partial file is deleted. */
    public void removeTask(DownloadTask task) {
        synchronized (this) {
            tasks.remove(task);
            task.state = DownloadTask.STATE_CANCELED;
        }
    }

    /** The queued, running or failed task that writes this file, or null. */
    public synchronized DownloadTask getTask(String filePath) {
        for (DownloadTask task : tasks) {
            if (task.filePath.equalsIgnoreCase(filePath)) {
                return task;
            }
        }
        return null;
    }

    private void download(DownloadTask task) {
        synchronized (this) {
            if (task.state == DownloadTask.STATE_CANCELED) {
                return;
            }
            task.state = DownloadTask.STATE_DOWNLOADING;
        }
        DownloadListener l = listener;
        if (l != null) {
            l.onStart(task);
        }
        int error = 0;
        File file = new File(task.filePath);
        HttpURLConnection connection = null;
        try {
            if (task.fileInfo.url == null) {
                throw new FileNotFoundException("no source for " + task.filePath);
            }
            connection = (HttpURLConnection) new URL(task.fileInfo.url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                throw new FileNotFoundException("HTTP 404");
            } else if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            long total = connection.getContentLength();
            if (total > 0) {
                task.fileInfo.fileSize = total;
            }
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                error = ERROR_OTHER;
            } else if (dir != null && task.fileInfo.fileSize > dir.getUsableSpace()) {
                error = ERROR_NO_SPACE;
            } else {
                error = copy(task, connection.getInputStream(), file);
            }
        } catch (FileNotFoundException e) {
            LogUtil.infoLog(TAG, "download missing: " + e.getMessage());
            error = ERROR_FILE_NOT_EXIST;
        } catch (IOException e) {
            LogUtil.infoLog(TAG, "download failed: " + e.getMessage());
            error = ERROR_NETWORK;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        l = listener;
        if (task.state == DownloadTask.STATE_CANCELED) {
            // removed while it ran: nothing of it stays
            file.delete();
            if (l != null) {
                l.onCanceled(task);
            }
        } else if (error != 0) {
            file.delete();
            task.errorCode = error;
            task.state = DownloadTask.STATE_FAILED;
            if (l != null) {
                l.onError(task, error);
            }
        } else {
            task.state = DownloadTask.STATE_COMPLETE;
            synchronized (this) {
                tasks.remove(task);
            }
            markComplete(task.filePath);
            if (l != null) {
                l.onComplete(task);
            }
        }
    }

    /** Writes the stream to the file; 0 when done (or cancelled), else an error code. */
    private int copy(DownloadTask task, InputStream in, File file) throws IOException {
        OutputStream out;
        try {
            out = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            LogUtil.infoLog(TAG, "cannot write: " + e.getMessage());
            in.close();
            return ERROR_OTHER;
        }
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            long reported = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (task.state == DownloadTask.STATE_CANCELED) {
                    return 0;
                }
                out.write(buffer, 0, read);
                task.downloadedSize += read;
                if (task.downloadedSize - reported >= PROGRESS_STEP) {
                    reported = task.downloadedSize;
                    reportProgress(task);
                }
            }
            if (reported != task.downloadedSize) {
                reportProgress(task);
            }
            return 0;
        } catch (IOException e) {
            File dir = file.getParentFile();
            // a write that failed on a full disk is a space problem, not a network one
            if (dir != null && dir.getUsableSpace() < BUFFER_SIZE) {
                return ERROR_NO_SPACE;
            }
            throw e;
        } finally {
            in.close();
            out.close();
        }
    }

    private void reportProgress(DownloadTask task) {
        DownloadListener l = listener;
        if (l != null) {
            l.onProgress(task, task.downloadedSize, task.fileInfo.fileSize);
        }
    }

    /** Marks the file's store row as downloaded. */
    private static void markComplete(String filePath) {
        Context context = CustomApplication.getInstance();
        if (context == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("downloadComplete", 1);
        try {
            context.getContentResolver().update(Image.Uris.IMAGE_URI, values, "filePath=?", new String[]{filePath});
        } catch (Exception e) {
            LogUtil.errorLog(TAG, "mark downloaded failed: " + filePath, e);
        }
    }
}
