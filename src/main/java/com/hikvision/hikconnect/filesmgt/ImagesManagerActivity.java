/*
 * Shows the locally stored captured images, grouped into folders, and keeps that list in step with
 * the content provider, the files on disk, the external storage state and a shared download
 * manager. A background task reads the folder names and then each folder's image rows. It deletes
 * rows whose files are gone and drops folders left with no images, then hands the result to the
 * adapter on the UI thread. Download callbacks become Handler messages, so progress, failure and
 * completion update the visible rows on the main thread. Opening an image writes the flattened
 * image list and the chosen index to a file before the detail screen starts, and that screen's
 * result lists paths to remove.
 */
package com.hikvision.hikconnect.filesmgt;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.filesmgt.preview.ImageDetailActivity;
import com.videogo.common.HikAsyncTask;
import com.videogo.filesmgt.Image;
import com.videogo.main.RootActivity;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.MemoryUtil;
import com.videogo.widget.RoundProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;
import unnamed.DownloadListener;
import unnamed.DownloadTask;
import unnamed.ImageDownloadManager;
import unnamed.ImagesAdapter;

public class ImagesManagerActivity extends RootActivity implements View.OnClickListener {
    /**
     * Column order matters: loadImages reads these by index, with 0 as the row id used for
     * deletion, 1 as the type, 2 as the full file path, 3 as the thumbnail path and 4 as the
     * download-complete flag.
     */
    private static final String[] PROJECTION = new String[]{"_id", "type", "filePath", "thumbPath", "downloadComplete"};
    /**
     * Root directory of the image folders, taken from the account manager in onCreate; each folder
     * is looked for at imagePath plus "/" plus its folder name.
     */
    private String imagePath = "";
    private RelativeLayout noImagesLayout = null;
    ListView listView = null;
    ImagesAdapter adapter = null;
    private Thread workerThread = null;

    /**
     * Maps storage broadcasts to a mounted or unmounted state: MEDIA_MOUNTED reports mounted, the
     * four removal-style actions report unmounted, and any other action is ignored.
     */
    private BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.intent.action.MEDIA_MOUNTED")) {
                onMediaStateChanged(false);
            } else if (action.equals("android.intent.action.MEDIA_UNMOUNTED")
                    || action.equals("android.intent.action.MEDIA_REMOVED")
                    || action.equals("android.intent.action.MEDIA_BAD_REMOVAL")
                    || action.equals("android.intent.action.MEDIA_EJECT")) {
                LogUtil.infoLog("DownloadHelper", "onReceiveMediaBroadcast action:" + action);
                onMediaStateChanged(true);
            }
        }
    };
    /**
     * Last known storage state; onMediaStateChanged compares against it, so repeated broadcasts
     * for the same state do nothing.
     */
    private boolean unmounted;
    /**
     * The clicked ImageView's tag is expected to be the image's thumbnail path, which
     * prepareImageList matches against each Image.thumbPath.
     */
    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            new OpenImageTask().execute(new String[]{(String) ((ImageView) view).getTag()});
        }
    };
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the activity, and download callbacks from other threads reach the views through it. Codes
     * 1001 to 1004 are posted by the listener set in onCreate for start, progress, completion and
     * error.
     */
    Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            switch (message.what) {
                // A started download switches its row to the downloading look. Each visible row is
                // looked up with its list position as the view id, and inside it the task's part
                // is found by a tag equal to task.filePath.
                case 1001: {
                    DownloadTask task = (DownloadTask) message.obj;
                    int firstVisiblePosition = ImagesManagerActivity.this.listView.getFirstVisiblePosition();
                    int lastVisiblePosition = ImagesManagerActivity.this.listView.getLastVisiblePosition();
                    for (; firstVisiblePosition <= lastVisiblePosition; firstVisiblePosition++) {
                        View itemView = ImagesManagerActivity.this.listView.findViewById(firstVisiblePosition);
                        if (itemView != null) {
                            View taskView = itemView.findViewWithTag(task.filePath);
                            if (taskView != null) {
                                RoundProgressBar roundProgressBar = (RoundProgressBar) taskView.findViewById(R.id.pbRound1);
                                TextView textView = (TextView) taskView.findViewById(R.id.tvDownloadInfo1);
                                roundProgressBar.setVisibility(View.VISIBLE);
                                textView.setText(R.string.dowloading);
                                roundProgressBar.setCricleColor(ImagesManagerActivity.this.getResources().getColor(R.color.white));
                                roundProgressBar.invalidate();
                                textView.setTextColor(ImagesManagerActivity.this.getResources().getColor(R.color.white));
                            }
                        }
                    }
                    break;
                }
                // Progress is read from the task's own fields when the message is handled, not
                // from the values passed to onProgress.
                case 1002: {
                    DownloadTask task = (DownloadTask) message.obj;
                    int firstVisiblePosition = ImagesManagerActivity.this.listView.getFirstVisiblePosition();
                    int lastVisiblePosition = ImagesManagerActivity.this.listView.getLastVisiblePosition();
                    for (; firstVisiblePosition <= lastVisiblePosition; firstVisiblePosition++) {
                        View itemView = ImagesManagerActivity.this.listView.findViewById(firstVisiblePosition);
                        if (itemView != null) {
                            View taskView = itemView.findViewWithTag(task.filePath);
                            // Example: 500,000 of 2,000,000 bytes gives 0.25 times 100 = 25. A
                            // file size of 0 yields 0 instead of dividing by zero, and the scan
                            // stops at the first row holding the task.
                            if (taskView != null) {
                                // progress in percent of the file size
                                ((RoundProgressBar) taskView.findViewById(R.id.pbRound1))
                                        .setProgress((int) (task.fileInfo.getFileSize() == 0 ? 0.0f
                                        : task.downloadedSize * 1.0f / task.fileInfo.getFileSize() * 100.0f));
                                break;
                            }
                        }
                    }
                    // Each progress step also refreshes the free-space text, since the download is
                    // using storage.
                    ImagesManagerActivity.this.updateMemoryText();
                    break;
                }
                // Completion only refreshes free space and redraws the whole list, leaving the
                // adapter to render the finished state.
                case 1003:
                    ImagesManagerActivity.this.updateMemoryText();
                    ImagesManagerActivity.this.adapter.notifyDataSetChanged();
                    break;
                // A failed download shows the retry icon, hides the progress ring and marks the
                // row as failed before a toast is chosen from the error code.
                case 1004: {
                    DownloadTask task = (DownloadTask) message.obj;
                    int errorCode = message.arg1;
                    int firstVisiblePosition = ImagesManagerActivity.this.listView.getFirstVisiblePosition();
                    int lastVisiblePosition = ImagesManagerActivity.this.listView.getLastVisiblePosition();
                    for (; firstVisiblePosition <= lastVisiblePosition; firstVisiblePosition++) {
                        View itemView = ImagesManagerActivity.this.listView.findViewById(firstVisiblePosition);
                        if (itemView != null) {
                            View taskView = itemView.findViewWithTag(task.filePath);
                            if (taskView != null) {
                                taskView.findViewById(R.id.imgRetry1).setVisibility(View.VISIBLE);
                                TextView textView = (TextView) taskView.findViewById(R.id.tvDownloadInfo1);
                                RoundProgressBar roundProgressBar = (RoundProgressBar) taskView.findViewById(R.id.pbRound1);
                                roundProgressBar.setVisibility(View.GONE);
                                roundProgressBar.setCricleColor(ImagesManagerActivity.this.getResources().getColor(R.color.white));
                                roundProgressBar.invalidate();
                                textView.setText(R.string.dowload_failed);
                                textView.setTextColor(ImagesManagerActivity.this.getResources().getColor(R.color.white));
                            }
                        }
                    }
                    // Codes are grouped by the toast they get: 10002 the storage-space message,
                    // the six codes listed next the network message, 10003 the file-missing
                    // message, and every other code the generic one.
                    if (errorCode == 10002) {
                        ImagesManagerActivity.this.showToast(R.string.download_failed_space);
                    } else if (errorCode == 10004 || errorCode == 381101 || errorCode == 381102 || errorCode == 381103
                            || errorCode == 380203 || errorCode == 380204) {
                        ImagesManagerActivity.this.showToast(R.string.download_failed_net);
                    } else if (errorCode == 10003) {
                        ImagesManagerActivity.this.showToast(R.string.download_failed_file_not_exist);
                    } else {
                        ImagesManagerActivity.this.showToast(R.string.download_failed_file_other);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Cleared by LoadImagesTask.onPreExecute and set by abortWorker. The loader checks it between
     * stages, per folder and before each cursor row, so it can stop early and return what it has
     * built so far.
     */
    volatile boolean aborted = false;
    private TextView memoryText;

    /**
     * One group of rows in the adapter. images starts empty in loadFolders and is filled in place
     * by loadImages, and later removals edit the same list.
     */
    public static final class FolderItem {
        public String folderName;
        public List<Image> images;

        public FolderItem(String folderName, List<Image> images) {
            this.folderName = folderName;
            this.images = images;
        }
    }

    /**
     * Flattening the list and writing it to disk run on a background thread. The detail screen is
     * then started with request code 1000, which onActivityResult checks.
     */
    final class OpenImageTask extends HikAsyncTask {
        @Override
        protected final Object doInBackground(Object[] params) {
            return prepareImageList((String[]) params);
        }

        /**
         * The detail screen is started whatever prepareImageList did, including when the path
         * matched nothing or the write threw and no new file was written.
         */
        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute((Void) result);
            Intent intent = new Intent(ImagesManagerActivity.this, ImageDetailActivity.class);
            ImagesManagerActivity.this.startActivityForResult(intent, 1000);
        }

        /**
         * Flattens every folder's images into one list in folder order and records where the
         * clicked thumbnail falls. Example: with folders [a1, a2] and [b1], clicking b1 gives
         * selectIndex 2. Matching ignores case and keeps scanning, so if two images share a
         * thumbnail path the later one wins.
         */
        private Void prepareImageList(String... paths) {
            String thumbPath = paths[0];
            List<Image> toList = new ArrayList<>();
            LogUtil.infoLog("DownloadHelper", "selectImage:" + thumbPath);
            int selectIndex = -1;
            if (thumbPath != null) {
                for (int i = 0; i < ImagesManagerActivity.this.adapter.folders.size(); i++) {
                    List<Image> list = ImagesManagerActivity.this.adapter.folders.get(i).images;
                    for (int j = 0; j < list.size(); j++) {
                        Image image = list.get(j);
                        if (thumbPath.equalsIgnoreCase(image.thumbPath)) {
                            selectIndex = toList.size();
                            LogUtil.infoLog("DownloadHelper", "selectIndex:" + selectIndex);
                        }
                        toList.add(image);
                    }
                }
            }
            // With no match nothing is written. The int goes in before the list, so a reader of
            // the file has to read them back in that order.
            if (selectIndex >= 0) {
                Parcel parcel = Parcel.obtain();
                parcel.writeInt(selectIndex);
                parcel.writeList(toList);
                // The old file is deleted first. A failed delete is only logged, and the
                // FileOutputStream that follows truncates an existing file anyway.
                String bundlePath = ImagesManagerActivity.this.getFilesDir() + "/bundle";
                LogUtil.infoLog("DownloadHelper", "bundleFile:" + bundlePath);
                // Marshalling copies the parcel into a byte array, so the parcel can be recycled
                // before the write.
                byte[] marshall = parcel.marshall();
                parcel.recycle();
                LogUtil.infoLog("DownloadHelper", "bundle data.length:" + marshall.length);
                FileOutputStream fileOutputStream = null;
                try {
                    File file = new File(bundlePath);
                    if (file.exists()) {
                        try {
                            if (!file.delete()) {
                                LogUtil.errorLog("DownloadHelper", "file delete failed. path=" + bundlePath);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    fileOutputStream = new FileOutputStream(file);
                    fileOutputStream.write(marshall);
                    fileOutputStream.close();
                    fileOutputStream = null;
                    // The statistics event is recorded only after the bytes are written and the
                    // stream is closed.
                    HikStat.onEvent(ImagesManagerActivity.this, HikAction.IMG_picClick);
                    LogUtil.infoLog("DownloadHelper", "goto ImageDetailActivity");
                    return null;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return null;
        }
    }

    /**
     * Loads folders and then images off the UI thread; onPreExecute and onPostExecute run on the
     * UI thread and bracket the work with the waiting dialog.
     */
    final class LoadImagesTask extends HikAsyncTask {
        /**
         * Holds the last result; the adapter is given this same list reference, not a copy.
         */
        List<FolderItem> folders;

        @Override
        protected final Object doInBackground(Object[] params) {
            List<FolderItem> list = new ArrayList<>();
            ImagesManagerActivity.this.loadFolders(list);
            if (!ImagesManagerActivity.this.aborted) {
                ImagesManagerActivity.this.loadImages(list);
                if (!ImagesManagerActivity.this.aborted) {
                    LogUtil.infoLog("DownloadHelper", "workerRun done");
                }
            }
            return list;
        }

        @Override
        protected final void onPostExecute(Object result) {
            List<FolderItem> list = (List<FolderItem>) result;
            super.onPostExecute(list);
            this.folders = list;
            ImagesManagerActivity.this.dismissWaitingDialog();
            if (ImagesManagerActivity.this.adapter != null) {
                ImagesManagerActivity.this.adapter.clear();
                ImagesManagerActivity.this.adapter.folders = this.folders;
                if (ImagesManagerActivity.this.adapter.getCount() == 0) {
                    LogUtil.infoLog("DownloadHelper", "showNoImagesView");
                    ImagesManagerActivity.this.showNoImagesView();
                } else {
                    ImagesManagerActivity.this.showImagesView();
                    ImagesManagerActivity.this.adapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            ImagesManagerActivity.this.aborted = false;
            ImagesManagerActivity.this.showWaitingDialog();
        }
    }

    /**
     * Fills the bottom text from a format string with the current available size.
     */
    public final void updateMemoryText() {
        memoryText.setText(getString(R.string.image_manage_botton, MemoryUtil.getAvailableSize()));
    }

    /**
     * Acts only on a real change of state. Example: two unmount broadcasts in a row run the body
     * once, because the second finds the flag already true. A running load is stopped first, then
     * the screen either shows the empty view or reloads.
     */
    private void onMediaStateChanged(boolean unmounted) {
        if (unmounted != this.unmounted) {
            abortWorker();
            this.unmounted = unmounted;
            LogUtil.infoLog("DownloadHelper", "rebake mUnmounted:" + this.unmounted);
            if (this.unmounted) {
                showToast(R.string.images_manager_no_SDCard);
                showNoImagesView();
            } else {
                showImagesView();
                new LoadImagesTask().execute(new Void[0]);
            }
        }
    }

    /**
     * Adds one entry per non-empty folder name, ordered by the descending sort on the name. On a
     * null cursor, an exception or an abort the list is left partial, and the finally block still
     * closes the cursor.
     */
    private void loadFolders(List<FolderItem> folders) {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(Image.Uris.FOLDER_URI, new String[]{"folderName"}, null, null,
                    "folderName DESC");
            if (cursor == null) {
                LogUtil.debugLog("DownloadHelper", "loadImageItemList folderCursor is null");
                return;
            }
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    if (aborted) {
                        return;
                    }
                    List<Image> images = new ArrayList<>();
                    String folderName = cursor.getString(0);
                    LogUtil.infoLog("DownloadHelper", "loadImageItemList folderName:" + folderName);
                    if (!TextUtils.isEmpty(folderName)) {
                        folders.add(new FolderItem(folderName, images));
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Fills each folder from its image rows and repairs the store as it goes. Rows whose file is
     * missing are deleted, and folders left with no images are taken out of the list and their
     * directory deleted. All rows of a folder whose directory is missing are deleted.
     */
    private void loadImages(List<FolderItem> folders) {
        int size = folders.size();
        LogUtil.infoLog("DownloadHelper", "loadImageItemList dateList.size:" + size);
        Cursor cursor = null;
        ContentResolver contentResolver = getContentResolver();
        // The loop bound and index are adjusted when a folder is removed, and the abort flag is
        // checked before each folder.
        for (int i = 0; i < size && !aborted; i++) {
            FolderItem folder = folders.get(i);
            String folderPath = imagePath + "/" + folder.folderName;
            File folderFile = new File(folderPath);
            if (folderFile.exists()) {
                StringBuffer invalidIds = new StringBuffer();
                // Example: a name of 12345678 gives the date 1234.56.78; a name of any other
                // length gives a null date.
                String name = folder.folderName;
                // folder names in yyyyMMdd form are shown as yyyy.MM.dd
                String date = name.length() != 8 ? null
                        : name.subSequence(0, 4) + "." + name.substring(4, 6) + "." + name.substring(6, 8);
                // Counts only rows whose file still exists; zero at the end means the folder is
                // removed.
                int imageCount = 0;
                try {
                    cursor = contentResolver.query(Image.Uris.IMAGE_URI, PROJECTION, "folderName=?",
                            new String[]{folder.folderName}, "createdTime DESC");
                    // Rows arrive newest first because of the createdTime DESC order.
                    if (cursor != null && cursor.moveToFirst()) {
                        while (!cursor.isAfterLast()) {
                            // The cursor is closed here because this return skips the close that
                            // follows the try block.
                            if (aborted) {
                                cursor.close();
                                return;
                            }
                            String filePath = cursor.getString(2);
                            String thumbPath = cursor.getString(3);
                            File file = new File(filePath);
                            File thumbFile = new File(thumbPath);
                            if (file.exists()) {
                                int type = cursor.getInt(1);
                                int downloadComplete = cursor.getInt(4);
                                // The image name is the thumbnail's file name without directory
                                // and extension, trimmed; for example "/a/b/pic_1.jpg" gives
                                // "pic_1".
                                int index = thumbPath.lastIndexOf("/");
                                if (index == -1) {
                                    index = 0;
                                }
                                String fileName = TextUtils.substring(thumbPath, index + 1, thumbPath.length());
                                String imageName = TextUtils.substring(fileName, 0, fileName.lastIndexOf(".")).trim();
                                Image image = new Image();
                                image.filePath = filePath;
                                image.name = imageName;
                                image.thumbPath = thumbPath;
                                image.type = type;
                                image.date = date;
                                // A downloadComplete value of 0 marks the image as not yet
                                // downloaded.
                                image.notDownloaded = downloadComplete == 0;
                                imageCount++;
                                folder.images.add(image);
                            } else {
                                if (file.exists()) {
                                    LogUtil.infoLog("DownloadHelper", "tempBigImage delete ret:" + file.delete());
                                }
                                // A leftover thumbnail of a row whose main file is missing is
                                // removed, and the row id is queued for deletion.
                                if (thumbFile.exists()) {
                                    LogUtil.infoLog("DownloadHelper", "tempThumbnailImage delete ret:" + thumbFile.delete());
                                }
                                // Builds one delete clause for all bad rows of this folder; for
                                // example ids 3 and then 7 give "_id in(3,7", which is closed with
                                // ")" after the loop.
                                if (invalidIds.length() == 0) {
                                    invalidIds.append("_id in(");
                                    invalidIds.append(cursor.getInt(0));
                                } else {
                                    invalidIds.append(",");
                                    invalidIds.append(cursor.getInt(0));
                                }
                            }
                            cursor.moveToNext();
                        }
                    }
                } catch (Throwable th) {
                    // On any failure the cursor is closed and the error is rethrown, which ends
                    // the load.
                    if (cursor != null) {
                        cursor.close();
                    }
                    throw th;
                }
                // The normal path closes the cursor and sets it to null, so a failure on the next
                // folder does not close it again.
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
                // All invalid rows of the folder go in one delete call, and the row count it
                // returns is logged.
                if (invalidIds.length() > 0) {
                    invalidIds.append(")");
                    LogUtil.infoLog("DownloadHelper", "loadImageItemList delete image:"
                            + contentResolver.delete(Image.Uris.IMAGE_URI, invalidIds.toString(), null));
                }
                // Removing the folder shrinks the list, so size and i step back and the next
                // folder is not skipped. Example: with [A, B, C] and A empty at i = 0, A is
                // removed, size becomes 2 and i becomes -1, and the loop's increment brings i to
                // 0, which is now B. File.delete removes a directory only when it is empty.
                if (imageCount == 0) {
                    boolean delete = folderFile.delete();
                    folders.remove(folder);
                    size--;
                    i--;
                    LogUtil.infoLog("DownloadHelper", "loadImageItemList delete empty path:" + folder.folderName + " " + delete);
                }
            } else {
                // The directory is gone, so every row with this folder name is deleted; only
                // database rows are touched here.
                LogUtil.infoLog("DownloadHelper", "loadImageItemList empty folder:"
                        + contentResolver.delete(Image.Uris.IMAGE_URI, "folderName=?", new String[]{folder.folderName}));
            }
        }
    }

    /**
     * Stops a loader running on a recorded worker thread. It sets the abort flag, blocks the
     * calling thread in join until the worker ends, then empties the adapter. When no worker
     * thread is recorded it does nothing.
     */
    private void abortWorker() {
        if (this.workerThread != null) {
            LogUtil.infoLog("DownloadHelper", "abortWorker start");
            this.aborted = true;
            dismissWaitingDialog();
            try {
                this.workerThread.join();
            } catch (InterruptedException e) {
                LogUtil.errorLog("DownloadHelper", "join interrupted");
            }
            this.workerThread = null;
            this.adapter.clear();
            this.adapter.notifyDataSetChanged();
            LogUtil.infoLog("DownloadHelper", "abortWorker done");
        }
    }

    /**
     * Wires the views, the storage broadcasts, the shared download listener and the adapter's
     * delete and retry actions. Then it shows the empty view or starts the first load, depending
     * on the current storage state.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.images_manager_page);
        ImageButton imageButton = (ImageButton) findViewById(R.id.imagesmgr_back_btn);
        imageButton.setOnClickListener(this);
        imageButton.setVisibility(View.VISIBLE);
        this.listView = (ListView) findViewById(R.id.listView);
        this.noImagesLayout = (RelativeLayout) findViewById(R.id.no_Images_tip_Layout);
        this.memoryText = (TextView) findViewById(R.id.tvMemory);
        AccountManager accountManager = AccountManager.getInstance();
        this.imagePath = accountManager.imagePath;
        // Opening this screen clears the account's new-image flag.
        accountManager.setHasNewImage(false);
        this.adapter = new ImagesAdapter(this);
        this.adapter.onImageClickListener = this.imageClickListener;
        this.listView.setAdapter(this.adapter);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.MEDIA_MOUNTED");
        intentFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        intentFilter.addAction("android.intent.action.MEDIA_REMOVED");
        intentFilter.addAction("android.intent.action.MEDIA_BAD_REMOVAL");
        intentFilter.addAction("android.intent.action.MEDIA_EJECT");
        // Media broadcasts carry a file: data URI, and a filter with no data scheme does not match
        // intents that carry data, so without this line the receiver would not fire.
        intentFilter.addDataScheme("file");
        registerReceiver(this.mediaReceiver, intentFilter);
        // Any state string other than "mounted" counts as unmounted, including a read-only mount.
        this.unmounted = !Environment.getExternalStorageState().equals("mounted");
        LogUtil.infoLog("DownloadHelper", "onStart mUnmounted:" + this.unmounted);
        // The download manager is a singleton holding one listener, so this screen replaces any
        // earlier listener, and onDestroy clears it. Each callback only posts a message, so the
        // view work happens in handleMessage on the main thread.
        ImageDownloadManager.getInstance().listener = new DownloadListener() {
            @Override
            public final void onStart(DownloadTask task) {
                Message message = new Message();
                message.what = 1001;
                message.obj = task;
                ImagesManagerActivity.this.handler.sendMessage(message);
            }

            // Paused and canceled downloads post nothing and leave the rows as they are.
            @Override
            public final void onPaused(DownloadTask task) {
            }

            // The downloaded and total arguments are not forwarded; the handler reads progress
            // from the task itself.
            @Override
            public final void onProgress(DownloadTask task, long downloaded, long total) {
                Message message = new Message();
                message.what = 1002;
                message.obj = task;
                ImagesManagerActivity.this.handler.sendMessage(message);
            }

            @Override
            public final void onComplete(DownloadTask task) {
                Message message = new Message();
                message.what = 1003;
                message.obj = task;
                ImagesManagerActivity.this.handler.sendMessage(message);
            }

            @Override
            public final void onError(DownloadTask task, int errorCode) {
                LogUtil.debugLog("DownloadHelper", "errorCode:" + errorCode);
                Message message = new Message();
                message.what = 1004;
                message.arg1 = errorCode;
                message.obj = task;
                ImagesManagerActivity.this.handler.sendMessage(message);
            }

            @Override
            public final void onCanceled(DownloadTask task) {
            }
        };
        // Row actions from the adapter: deleting an image after confirmation, and retrying a
        // failed download.
        this.adapter.downloadActionListener = new ImagesAdapter.DownloadActionListener() {
            final class MyOnClickListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }

            @Override
            public final void onClick(final DownloadTask task, final Image image, final FolderItem folderItem) {
                // On confirm the task's state is set and the task is taken out of the manager.
                // Then its database row, its list entry and both files are deleted, and the list
                // is redrawn.
                new AlertDialog.Builder(ImagesManagerActivity.this).setTitle(R.string.delete).setMessage(R.string.clound_file_download_tip).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int i) {
                        task.state = 4;
                        ImageDownloadManager.getInstance().removeTask(task);
                        DatabaseUtil.deleteImageRow(ImagesManagerActivity.this, task.filePath);
                        folderItem.images.remove(image);
                        File file = new File(task.filePath);
                        if (file.exists()) {
                            file.delete();
                        }
                        File file2 = new File(task.thumbPath);
                        if (file2.exists()) {
                            file2.delete();
                        }
                        ImagesManagerActivity.this.adapter.notifyDataSetChanged();
                    }
                }).setNegativeButton(R.string.cancel, new MyOnClickListener()).create().show();
            }

            // Resets the visible row to the gray waiting look with zero progress before queuing
            // the task again, so the row stops showing the failure while the download waits to
            // start.
            @Override
            public final void onRetry(DownloadTask task) {
                int firstVisiblePosition = ImagesManagerActivity.this.listView.getFirstVisiblePosition();
                int lastVisiblePosition = ImagesManagerActivity.this.listView.getLastVisiblePosition();
                for (; firstVisiblePosition <= lastVisiblePosition; firstVisiblePosition++) {
                    View itemView = ImagesManagerActivity.this.listView.findViewById(firstVisiblePosition);
                    if (itemView != null) {
                        View taskView = itemView.findViewWithTag(task.filePath);
                        if (taskView != null) {
                            taskView.findViewById(R.id.imgRetry1).setVisibility(View.GONE);
                            RoundProgressBar roundProgressBar = (RoundProgressBar) taskView.findViewById(R.id.pbRound1);
                            TextView textView = (TextView) taskView.findViewById(R.id.tvDownloadInfo1);
                            roundProgressBar.setVisibility(View.VISIBLE);
                            roundProgressBar.setProgress(0);
                            roundProgressBar.setCricleColor(ImagesManagerActivity.this.getResources().getColor(R.color.upgrade_gray));
                            roundProgressBar.invalidate();
                            textView.setText(R.string.wait_to_download);
                            textView.setTextColor(ImagesManagerActivity.this.getResources().getColor(R.color.upgrade_gray));
                        }
                    }
                }
                ImageDownloadManager.getInstance().addTask(task);
            }
        };
        // Free space is shown before any load, so the text is filled even when storage is
        // unmounted.
        updateMemoryText();
        if (this.unmounted) {
            showToast(R.string.images_manager_no_SDCard);
            showNoImagesView();
        } else {
            new LoadImagesTask().execute(new Void[0]);
        }
    }

    /**
     * Applies deletions made in the detail screen. The "deletData" extra holds file paths. For
     * each path, the first image whose filePath matches, ignoring case, is removed and the search
     * for that path stops.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogUtil.debugLog("DownloadHelper", "onActivityResult...." + requestCode);
        // Only results for the request code used by OpenImageTask that come with a data intent are
        // handled.
        if (requestCode == 1000 && intent != null) {
            List<String> deletedPaths = (List<String>) intent.getSerializableExtra("deletData");
            if (deletedPaths != null && !deletedPaths.isEmpty()) {
                for (String path : deletedPaths) {
                    if (!TextUtils.isEmpty(path)) {
                        // The folder list is null if no load has finished yet, and then it counts
                        // as zero folders.
                        int folderCount = this.adapter.folders == null ? 0 : this.adapter.folders.size();
                        for (int i = 0; i < folderCount; i++) {
                            List<Image> images = this.adapter.folders.get(i).images;
                            boolean removed = false;
                            for (int j = 0; j < images.size(); j++) {
                                Image image = images.get(j);
                                if (path.equalsIgnoreCase(image.filePath)) {
                                    images.remove(image);
                                    removed = true;
                                    break;
                                }
                            }
                            // A folder left empty is removed, and the index steps back so the
                            // folder that slides into its place is still checked. Example:
                            // removing the only image of folder 0 drops that folder and sets i to
                            // -1, and the removed flag then ends the search for this path.
                            if (images.size() == 0) {
                                this.adapter.folders.remove(i);
                                folderCount--;
                                i--;
                            }
                            if (removed) {
                                break;
                            }
                        }
                    }
                }
                this.adapter.notifyDataSetChanged();
                // The item count chooses between the empty view and the list, as after a load.
                if (this.adapter != null) {
                    if (this.adapter.getCount() == 0) {
                        LogUtil.infoLog("DownloadHelper", "showNoImagesView");
                        showNoImagesView();
                    } else {
                        showImagesView();
                        this.adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Leaving the foreground stops any loader, so no background load runs while the screen is
     * hidden.
     */
    @Override
    public void onStop() {
        super.onStop();
        LogUtil.infoLog("DownloadHelper", "onStop");
        abortWorker();
    }

    /**
     * The receiver and listener are detached first, so this screen stops posting new messages.
     * Pending messages are then dropped, so handleMessage does not touch the list after teardown.
     * Setting the adapter to null makes LoadImagesTask drop any later result.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(this.mediaReceiver);
        ImageDownloadManager.getInstance().listener = null;
        this.handler.removeMessages(1001);
        this.handler.removeMessages(1002);
        this.handler.removeMessages(1003);
        this.handler.removeMessages(1004);
        this.adapter = null;
        this.listView.setAdapter(null);
        super.onDestroy();
    }

    /**
     * Only the back button is handled, and it behaves like the system back key.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imagesmgr_back_btn:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the empty tip and hides the list with INVISIBLE, which keeps its layout space. It also
     * closes any waiting dialog.
     */
    private void showNoImagesView() {
        if (this.noImagesLayout != null) {
            this.noImagesLayout.setVisibility(View.VISIBLE);
        }
        if (this.listView != null) {
            this.listView.setVisibility(View.INVISIBLE);
        }
        dismissWaitingDialog();
    }

    /**
     * The reverse of showNoImagesView. It also closes the waiting dialog, so a finished load or a
     * remount ends the spinner.
     */
    private void showImagesView() {
        if (this.noImagesLayout != null) {
            this.noImagesLayout.setVisibility(View.INVISIBLE);
        }
        if (this.listView != null) {
            this.listView.setVisibility(View.VISIBLE);
        }
        dismissWaitingDialog();
    }
}
