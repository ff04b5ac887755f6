package com.videogo.realplay;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.hikvision.netsdk.HCNetSDK;
import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.CaptureImageCache;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.exception.HCNetSDKException;
import com.videogo.util.BitmapUtils;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.LogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AccountManager;
import unnamed.CaptureManager;
import unnamed.PreRealPlayManager;
import unnamed.TalkHolder;

/**
 * Runs the blocking live view work (start/stop of a stream, capture, record, video level, talk,
 * PTZ) on one background executor. Results go back as messages to the handler of the play
 * session or talk holder: 105/106 video level set/failed, 107/108 record started/failed,
 * 109/110 capture saved/failed, 113/114 talk started/failed, 123 PTZ failed (arg1 error code,
 * arg2 command). Play progress and results (102, 103, 124-126, ...) come from the session itself.
 */
public final class RealPlayerHelper {
    private static final String TAG = "RealPlayerHelper";

    /** Talk and play stages. */
    public enum PlayStage {
        STOP_STAGE,
        START_STAGE,
        PLAY_STAGE
    }

    private static RealPlayerHelper instance;

    public final ExecutorService executorService = Executors.newCachedThreadPool();
    /** PTZ commands go out one at a time, in the order given, so a release never overtakes its press. */
    private final ExecutorService ptzExecutor = Executors.newSingleThreadExecutor();
    private final Application application;

    private RealPlayerHelper(Application application) {
        this.application = application;
    }

    public static synchronized RealPlayerHelper getInstance(Application application) {
        if (instance == null) {
            instance = new RealPlayerHelper(application);
        }
        return instance;
    }

    // ================= play =================

    /** Starts the session's stream in the background (see {@link #startRealPlay}). */
    public void startPlayTask(final PreRealPlayManager session, final String password, final boolean preRealPlay) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                startRealPlay(session, password, preRealPlay);
            }
        });
    }

    /**
     * Starts the session's stream on the calling thread. A password given (from the password
     * dialog) becomes the device's verification code first. A failure is reported as message 103
     * (arg1 error code).
     */
    public void startRealPlay(PreRealPlayManager session, String password, boolean preRealPlay) {
        if (session == null) {
            return;
        }
        if (!TextUtils.isEmpty(password) && session.deviceInfo != null) {
            session.deviceInfo.setEncryptKey(password, true);
        }
        try {
            if (preRealPlay) {
                session.setPreRealPlay();
            }
            session.startPlay();
        } catch (BaseException e) {
            LogUtil.debugLog(TAG, "startRealPlay failed:" + e.getErrorCode());
            send(session.getHandler(), 103, e.getErrorCode(), 0, null);
        }
    }

    /** Stops the session's stream in the background. */
    public void stopPlayTask(final PreRealPlayManager session, final boolean preRealPlay) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                stopRealPlay(session, preRealPlay);
            }
        });
    }

    /** Stops the session's stream on the calling thread; a background play is also released. */
    public void stopRealPlay(PreRealPlayManager session, boolean preRealPlay) {
        if (session == null) {
            return;
        }
        session.stopPlay();
        if (preRealPlay) {
            session.release();
        }
    }

    /** Stops and releases the session's player in the background. */
    public void releasePlayer(final PreRealPlayManager session) {
        if (session == null) {
            return;
        }
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                session.stopPlay();
                session.release();
            }
        });
    }

    /**
     * Whether the device can be played now: it must be online, and an encrypted device needs its
     * verification code. serial and cameraId name the device when no object is given.
     */
    public boolean checkDeviceAvailable(String serial, DeviceInfoEx deviceInfo, String cameraId, boolean checkKey) {
        if (deviceInfo == null) {
            return false;
        }
        if (!deviceInfo.isOnline()) {
            return false;
        }
        return !checkKey || deviceInfo.getEncryptStatus() != 1 || !TextUtils.isEmpty(deviceInfo.getEncryptKey());
    }

    // ================= talk =================

    /** Starts the voice talk of the holder in the background: 113 on success, 114 on failure. */
    public void startTalkTask(final TalkHolder holder) {
        if (holder == null) {
            return;
        }
        holder.playStage = PlayStage.START_STAGE;
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    holder.talkController.start();
                    synchronized (holder) {
                        if (holder.playStage != PlayStage.START_STAGE) {
                            holder.talkController.stop();
                            return;
                        }
                        holder.playStage = PlayStage.PLAY_STAGE;
                    }
                    send(holder.handler, 113, 0, 0, null);
                } catch (BaseException e) {
                    holder.playStage = PlayStage.STOP_STAGE;
                    send(holder.handler, 114, e.getErrorCode(), 0, null);
                }
            }
        });
    }

    /** Stops the voice talk of the holder in the background. */
    public void stopTalkTask(final TalkHolder holder) {
        if (holder == null) {
            return;
        }
        synchronized (holder) {
            holder.playStage = PlayStage.STOP_STAGE;
        }
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                holder.talkController.stop();
            }
        });
    }

    // ================= PTZ =================

    /**
     * Sends a PTZ command (start, or stop when stop is true) to the session's camera over the
     * device SDK, logging in first if needed. A failure goes to handler as 123 (arg1 the error
     * code, arg2 the command).
     */
    public void ptzControlTask(final PreRealPlayManager session, final Handler handler, final int command,
            final int speed, final boolean stop) {
        ptzExecutor.submit(new Runnable() {
            @Override
            public void run() {
                int error = 0;
                DeviceInfoEx device = session != null ? session.deviceInfo : null;
                CameraInfoEx camera = session != null ? session.cameraInfo : null;
                if (device == null || camera == null) {
                    error = 400001;
                } else {
                    try {
                        int userId = device.lanLogin(camera.getChannelNo());
                        int channel = device.toSdkChannelNo(camera.getChannelNo(), false);
                        HCNetSDK sdk = HCNetSDK.getInstance();
                        if (!sdk.NET_DVR_PTZControl_Other(userId, channel, command, stop ? 1 : 0)) {
                            error = sdk.NET_DVR_GetLastError();
                        }
                    } catch (HCNetSDKException e) {
                        error = e.getErrorCode();
                    }
                }
                LogUtil.debugLog(TAG, "ptz command:" + command + " speed:" + speed + " stop:" + stop + " error:" + error);
                if (error != 0) {
                    send(handler, 123, error, command, null);
                }
            }
        });
    }

    // ================= files =================

    /** Saved pictures and recordings go to the day's folder of the saved files (imagePath/yyyyMMdd). */
    public static String mediaDir(String name) {
        File dir = new File(AccountManager.getInstance().imagePath,
                new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    private static String mediaPath(String dirName, CameraInfoEx camera, String suffix) {
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        String name = camera != null ? camera.getDeviceSerial() + "_" + camera.getChannelNo() : "camera";
        return mediaDir(dirName) + "/" + name + "_" + time + suffix;
    }

    static void send(Handler handler, int what, int arg1, int arg2, Object obj) {
        if (handler != null) {
            handler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
        }
    }

    // ================= tasks =================

    /** Saves the last frame as the camera's cover picture. */
    public static final class SaveCoverTask implements Runnable {
        private final RealPlayerHelper helper;
        private final PreRealPlayManager session;
        private final CameraInfoEx cameraInfo;

        public SaveCoverTask(RealPlayerHelper helper, PreRealPlayManager session, CameraInfoEx cameraInfo) {
            this.helper = helper;
            this.session = session;
            this.cameraInfo = cameraInfo;
        }

        @Override
        public void run() {
            try {
                Bitmap bitmap = session.captureBitmap();
                if (bitmap == null || cameraInfo == null) {
                    return;
                }
                String path = CaptureManager.getCapturePath(cameraInfo);
                new File(path).getParentFile().mkdirs();
                cameraInfo.setSaved(BitmapUtils.saveBitmap(path, null, bitmap, null, 0));
                CaptureImageCache.INSTANCE.cacheCoverBitmap(path, bitmap);
            } catch (BaseException e) {
                LogUtil.debugLog(TAG, "save cover failed:" + e.getErrorCode());
            }
        }
    }

    /** Saves a picture of the current frame: 109 with the file path, or 110. */
    public static final class CaptureTask implements Runnable {
        private final RealPlayerHelper helper;
        private final PreRealPlayManager session;

        public CaptureTask(RealPlayerHelper helper, PreRealPlayManager session) {
            this.helper = helper;
            this.session = session;
        }

        @Override
        public void run() {
            Handler handler = session.getHandler();
            try {
                Bitmap bitmap = session.captureBitmap();
                String path = mediaPath("Pictures", session.cameraInfo, ".jpg");
                if (bitmap != null && BitmapUtils.saveBitmap(path, null, bitmap, null, 0)) {
                    DatabaseUtil.addImage(helper.application, 0, path, path);
                    send(handler, 109, 0, 0, path);
                    return;
                }
            } catch (BaseException e) {
                LogUtil.debugLog(TAG, "capture failed:" + e.getErrorCode());
            }
            send(handler, 110, 0, 0, null);
        }
    }

    /** Starts recording the stream to a file: 107 with the file path, or 108 with the error code. */
    public static final class StartRecordTask implements Runnable {
        private final RealPlayerHelper helper;
        private final PreRealPlayManager session;
        private final Resources resources;

        public StartRecordTask(RealPlayerHelper helper, PreRealPlayManager session, Resources resources) {
            this.helper = helper;
            this.session = session;
            this.resources = resources;
        }

        @Override
        public void run() {
            Handler handler = session.getHandler();
            String path = mediaPath("Records", session.cameraInfo, ".mp4");
            String thumbnail = path.substring(0, path.length() - 4) + ".jpg";
            try {
                session.startRecording(path, thumbnail, resources, 0);
                DatabaseUtil.addImage(helper.application, 1, path, thumbnail);
                send(handler, 107, 0, 0, path);
            } catch (BaseException e) {
                send(handler, 108, e.getErrorCode(), 0, null);
            }
        }
    }

    /** Stops the recording. */
    public static final class StopRecordTask implements Runnable {
        private final RealPlayerHelper helper;
        private final PreRealPlayManager session;

        public StopRecordTask(RealPlayerHelper helper, PreRealPlayManager session) {
            this.helper = helper;
            this.session = session;
        }

        @Override
        public void run() {
            session.stopRecording();
        }
    }

    /**
     * Switches the camera to another video level (0 fluent, 1 balanced, 2 HD) by restarting the
     * stream with it: 105 when done, 106 with the error code (the old level is kept).
     */
    public static final class SetVideoLevelTask implements Runnable {
        private final RealPlayerHelper helper;
        private final PreRealPlayManager session;
        private final int level;
        private final Handler handler;

        public SetVideoLevelTask(RealPlayerHelper helper, PreRealPlayManager session, int level, Handler handler) {
            this.helper = helper;
            this.session = session;
            this.level = level;
            this.handler = handler;
        }

        @Override
        public void run() {
            CameraInfoEx camera = session != null ? session.cameraInfo : null;
            if (camera == null) {
                send(handler, 106, 400001, 0, null);
                return;
            }
            int oldLevel = camera.getVideoLevel();
            camera.setVideoLevel(level);
            try {
                session.stopPlay();
                session.startPlay();
                send(handler, 105, 0, 0, null);
            } catch (BaseException e) {
                camera.setVideoLevel(oldLevel);
                send(handler, 106, e.getErrorCode(), 0, null);
            }
        }
    }
}
