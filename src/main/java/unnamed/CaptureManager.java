/*
 * Builds file paths for per-channel capture images under a directory in the account root path,
 * decodes a saved capture into a Bitmap, and deletes an account's capture files. The singleton
 * also holds an image-loader listener that sets a downloaded bitmap on an ImageView only while the
 * view's tag still equals the loaded URI, so a reused view never shows an outdated image.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.hik.CASClient.CASClient;
import com.videogo.camera.CameraInfoEx;
import com.videogo.universalimageloader.core.ImageLoader;
import com.videogo.universalimageloader.core.assist.FailReason;
import com.videogo.universalimageloader.core.listener.ImageLoadingListener;
import com.videogo.util.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

public final class CaptureManager {
    private static CaptureManager instance = null;
    /**
     * Computed once at class load from the account root path.
     */
    public static final String captureDir = (AccountManager.getInstance().rootPath + "/CaptureImage");
    private Handler handler = null;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private AccountManager appContext = null;
    /**
     * A fresh map is also assigned when the singleton is created in getInstance.
     */
    private HashMap<String, Future<?>> pendingTasks = new HashMap();
    private final ImageLoadingListener loadingListener = new ImageLoadingListener() {
        public final void onLoadingStarted(String s, View view) {
        }

        public final void onLoadingFailed(String uri, View view, FailReason failReason) {
            LogUtil.errorLog("CaptureManager", "onLoadingFailed: " + failReason.toString());
        }

        // Views that are not ImageViews are ignored; a null bitmap means the image was only
        // downloaded and nothing is shown.
        public final void onLoadingComplete(String uri, View view, Bitmap bitmap) {
            if (view != null && (view instanceof ImageView)) {
                ImageView imageView = (ImageView) view;
                if (imageView == null || bitmap == null) {
                    LogUtil.debugLog("CaptureManager", "只下载图 不刷新");
                    return;
                }
                Object obj = imageView.getTag();
                // only refresh the view if it still shows the requested image
                boolean z = (obj instanceof String) && obj.equals(uri);
                if (z) {
                    imageView.setImageBitmap(bitmap);
                    LogUtil.debugLog("CaptureManager", "刷新图片成功");
                } else {
                    LogUtil.debugLog("CaptureManager", "图片已经过期无需再刷");
                }
            }
        }

        public final void onLoadingCancelled(String s, View view) {
        }
    };
    private String accountId;
    private CASClient casClient;

    /**
     * The user ID and CASClient are read once here, when the singleton is built.
     */
    private CaptureManager() {
        this.appContext = AccountManager.getInstance();
        this.accountId = this.appContext.userId;
        this.casClient = AppManager.getInstance().casClient;
    }

    public static synchronized CaptureManager getInstance() {
        CaptureManager captureManager;
        synchronized (CaptureManager.class) {
            if (instance == null) {
                instance = new CaptureManager();
                instance.pendingTasks = new HashMap();
            }
            captureManager = instance;
        }
        return captureManager;
    }

    /**
     * Example: device "D1", channel 2, capture index 1 gives captureDir + "/D1_2_1".
     */
    public static String getCapturePath(ChannelInfo channelInfo) {
        return captureDir + "/" + channelInfo.getDeviceId() + "_" + channelInfo.getChannelNo() + "_" + channelInfo.getCaptureIndex();
    }

    /**
     * Same layout as getCapturePath but with the capture index fixed at 1.
     */
    private static String getLegacyCapturePath(CameraInfoEx cameraInfo) {
        return captureDir + "/" + cameraInfo.getDeviceSerial() + "_" + cameraInfo.getChannelNo() + "_1";
    }

    /**
     * A null camera gives null without touching disk; BitmapFactory.decodeFile returns null for a
     * missing or undecodable file.
     */
    public static Bitmap getCaptureBitmap(CameraInfoEx cameraInfo) {
        return cameraInfo == null ? null : BitmapFactory.decodeFile(getCapturePath(cameraInfo));
    }

    /**
     * For each camera of the account, deletes the files with suffix _1 and _2; missing files are
     * skipped, and a failed delete simply goes unlogged.
     */
    public static void deleteCaptures(String accountId) {
        List<CameraInfoEx> cameraList = CameraChannelManager.getInstance().getCameraList(accountId);
        for (int i = 0; i < cameraList.size(); i++) {
            CameraInfoEx cameraInfo = cameraList.get(i);
            File olduri = new File(getLegacyCapturePath(cameraInfo));
            if (olduri.exists() && olduri.delete()) {
                LogUtil.debugLog("CaptureManager", "删除旧图文件成功.path = " + getLegacyCapturePath(cameraInfo));
            }
            File newUri = new File(captureDir + "/" + cameraInfo.getDeviceSerial() + "_" + cameraInfo.getChannelNo() + "_2");
            if (newUri.exists() && newUri.delete()) {
                LogUtil.debugLog("CaptureManager", "删除新图文件成功.path = " + newUri.getPath());
            }
        }
    }
}
