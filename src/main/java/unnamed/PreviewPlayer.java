/*
 * Runs one live preview session for one camera channel. The owner calls bindDevice, setHandler and
 * setSurface, then startPlay; startPlay builds an EZMediaPlayer from either stream-client
 * parameters or LAN net SDK parameters, chosen by realPlayMode, attaches the surface and starts
 * it. The player's error, info and delay listeners feed handlePlayFail, handlePlayError, token
 * refresh, play-type switching and handlePlaySuccess, and results reach the owner as Handler
 * messages. The instance's monitor guards startPlay, stopPlay, restartStream and the background
 * stop and rebuild tasks. The stopped flag, set only by markStopped, makes callbacks and most
 * queued tasks do nothing.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.oblatix.ezvizlog.OblatixLog;
import com.oblatix.player.EZFECMediaPlayer;
import com.oblatix.player.EZMediaPlayer;
import com.oblatix.stream.EZStreamClientManager;
import com.oblatix.stream.InitParam;
import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.CaptureImageCache;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.exception.EZStreamClientException;
import com.videogo.exception.HCNetSDKException;
import com.videogo.exception.InnerException;
import com.videogo.log.AppLocalPlayEvent;
import com.videogo.report.P2PScenarizedReport;
import com.videogo.report.realplay.RealPlayReportInfo;
import com.videogo.util.BitmapUtils;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.FileUtil;
import com.videogo.util.JsonUtils;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;
import com.videogo.widget.CustomRect;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.MediaPlayer.PlayM4.Player;

/**
 * One instance holds one channel's session state. The retry flags below (lanRetried, tokenRetried,
 * linkRetried, channelRetried) are set but never cleared, so each of those retries runs at most
 * once per instance; only connectionRetried is reset, by handlePlaySuccess.
 */
public final class PreviewPlayer implements PreviewPlayerApi {
    private static final String TAG = "MediaPlayer-JAVA";
    private static boolean enableLargeStreamCache = false;
    /**
     * Chooses the source in createMediaPlayer: 2 always logs in through the LAN SDK, 3 tries the
     * LAN SDK until lanRetried is set, and any other value uses stream-client parameters only.
     */
    private int realPlayMode = 0;
    CameraInfoEx cameraInfo = null;
    AppManager clientHolder = null;
    private CloudApiClient tokenManager = null;
    private CloudManager cloudManager;
    DeviceInfoEx deviceInfo = null;
    private AccountManager configManager = null;
    private Context context = null;
    /**
     * When set, startPlay only builds the player and registers it with PreRealPlayHelper without
     * starting it, and stopPlay skips its whole teardown.
     */
    private boolean preRealPlay = false;
    /**
     * Never cleared once markStopped sets it; startPlay, the listeners and most background tasks
     * check it and return early.
     */
    boolean stopped = false;
    private Handler handler = null;
    private RealPlayReportInfo reportInfo = null;
    EZMediaPlayer mediaPlayer = null;
    private InitParam initParam = null;
    InitParam netSdkInitParam = null;
    private FileOutputStream streamDumpStream = null;
    /**
     * Holds a SurfaceHolder from setSurface or a SurfaceTexture; isSurfaceValid and
     * setDisplaySurface handle both, and any other type counts as invalid and is not attached.
     */
    Object surface = null;
    /**
     * soundOn is the requested sound state, while soundPlaying records whether playSound is in
     * effect on the player; openSound and closeSound update both together.
     */
    private boolean soundOn = true;
    private boolean soundPlaying = false;
    private int videoWidth;
    private int videoHeight;
    private Calendar osdCalendar = null;
    private boolean tokenRetried = false;
    private boolean linkRetried = false;
    /**
     * Set by handlePlayTypeSwitch and handlePlaySuccess; values 8 and 9 mark net SDK sessions (see
     * outerNetPlayType).
     */
    private int playType;
    private FecSurfaceManager surfaceCallback = null;
    private boolean connectionRetried = false;
    /**
     * False until the first frame, so handlePlaySuccess sends message 102 once and 139 for each
     * later size change; stopPlay clears it again.
     */
    private boolean displaying = false;
    private boolean lanRetried = false;
    private boolean channelRetried = false;
    boolean hcUserLoggedIn = false;
    /**
     * Stays -1 until a LAN login is tried, then 0, 1 or 2 as described in createMediaPlayer;
     * passed on to Utils.updateDeviceLink.
     */
    int hcLoginMode = -1;

    private int previewMode;
    private String recordPath;
    private String snapshotPath;
    private long playStartTime;
    private boolean playStarted;
    private AppLocalPlayEvent playEvent;
    /**
     * Forwards each delay report as message 136, with the float delay boxed into the message's
     * obj.
     */
    private EZMediaPlayer.OnDelayListener delayListener = new EZMediaPlayer.OnDelayListener() {
        @Override
        public final void onDelay(EZMediaPlayer player, float delayTime) {
            if (PreviewPlayer.this.stopped) {
                return;
            }
            sendMessage(136, 0, (int)0, delayTime);
        }
    };
    /**
     * Returns false without handling once stopped; every handled error returns true.
     */
    private EZMediaPlayer.OnErrorListener errorListener = new EZMediaPlayer.OnErrorListener() {
        @Override
        public final boolean onError(EZMediaPlayer player, EZMediaPlayer.MediaError error, int detailErrorCode) {
            if (PreviewPlayer.this.stopped) {
                return false;
            }
            LogUtil.debugLog(TAG, String.valueOf(this) + ":" + PreviewPlayer.this.getDeviceSerial() + "/" + PreviewPlayer.this.getChannelNo() + " onError error:" + error + ", detailErrorCode:" + detailErrorCode);
            switch (error) {
                // The player reported no surface, so a background thread waits up to 100 × 100 ms
                // for one. It fails the session if the surface is still invalid, otherwise
                // reattaches it and restarts the stream on the same player.
                case MEDIA_ERROR_NO_SURFACE: {
                    ThreadManager.getBackgroundPool().execute(new Runnable() {
                        @Override
                        public final void run() {
                            PreviewPlayer.this.waitForSurface();
                            if (PreviewPlayer.this.stopped) {
                                return;
                            }
                            if (!PreviewPlayer.this.isSurfaceValid()) {
                                PreviewPlayer.this.handlePlayError(EZStreamClientException.convertErrorCode(detailErrorCode));
                                return;
                            }
                            if (PreviewPlayer.this.mediaPlayer != null) {
                                PreviewPlayer.this.setDisplaySurface(PreviewPlayer.this.surface);
                                PreviewPlayer.this.restartStream();
                            }
                        }
                    });
                    break;
                }
                case MEDIA_ERROR_OUTOF_MEMORY: {
                    PreviewPlayer.this.handlePlayError(269999);
                    return true;
                }
                case MEDIA_ERROR_TIMEOUT: {
                    PreviewPlayer.this.handlePlayError(260015);
                    return true;
                }
                // Passing true makes the refresh restart the stream once the new tokens are
                // installed.
                case MEDIA_ERROR_INVALID_TOKEN: {
                    PreviewPlayer.this.refreshTokensAndRetry(true);
                    return true;
                }
                // Reports the key error as message 112 and stops the player asynchronously;
                // markStopped is not called, so the session stays open.
                case MEDIA_ERROR_SECRET_KEY: {
                    PreviewPlayer.this.sendMessageArgs(112, EZStreamClientException.convertErrorCode(detailErrorCode), 0);
                    PreviewPlayer.this.stopMediaPlayer();
                    return true;
                }
                // Every other error goes through the per-code retry table in handlePlayFail.
                default: {
                    PreviewPlayer.this.handlePlayFail(EZStreamClientException.convertErrorCode(detailErrorCode));
                    return true;
                }
            }
            return true;
        }
    };
    private EZMediaPlayer.OnInfoListener infoListener = new EZMediaPlayer.OnInfoListener() {
        @Override
        public final boolean onInfo(EZMediaPlayer player, EZMediaPlayer.MediaInfo info) {
            if (PreviewPlayer.this.stopped) {
                return false;
            }
            LogUtil.debugLog(TAG, String.valueOf(this) + ":" + PreviewPlayer.this.getDeviceSerial() + "/" + PreviewPlayer.this.getChannelNo() + " onInfo info:" + info);
            switch (info) {
                // A video size change is treated as the success signal: the first one reports the
                // picture as shown and later ones report the new size.
                case MEDIA_INFO_VIDEO_SIZE_CHANGED: {
                    PreviewPlayer.this.handlePlaySuccess(player);
                    break;
                }
                // Passing false installs fresh tokens without restarting the stream.
                case MEDIA_INFO_NEED_TOKENS: {
                    PreviewPlayer.this.refreshTokensAndRetry(false);
                    break;
                }
                // Sound is opened only here, once the player is prepared, and only if the owner
                // has not turned it off.
                case MEDIA_INFO_PLAY_PREPARED: {
                    if (!PreviewPlayer.this.soundOn) break;
                    PreviewPlayer.this.openSound();
                    break;
                }
                // Each switch stores a fixed play type: inner direct 1, outer direct 4, P2P 6,
                // private stream 5, reverse direct 7.
                case MEDIA_INFO_SWITCH_TO_DIRECT_INNER: {
                    PreviewPlayer.this.handlePlayTypeSwitch(info, 1);
                    break;
                }
                case MEDIA_INFO_SWITCH_TO_DIRECT_OUTER: {
                    PreviewPlayer.this.handlePlayTypeSwitch(info, 4);
                    break;
                }
                case MEDIA_INFO_SWITCH_TO_P2P: {
                    PreviewPlayer.this.handlePlayTypeSwitch(info, 6);
                    break;
                }
                case MEDIA_INFO_SWITCH_TO_PRIVATE_STREAM: {
                    PreviewPlayer.this.handlePlayTypeSwitch(info, 5);
                    break;
                }
                case MEDIA_INFO_SWITCH_TO_DIRECT_REVERSE: {
                    PreviewPlayer.this.handlePlayTypeSwitch(info, 7);
                    break;
                }
                default:
                    break;
            }
            return true;
        }
    };
    private int retryCount = 0;
    /**
     * Only data types 1 and 2 are queued to the named pool. The queued task checks
     * streamDumpStream and stopped again because it runs later, after either may have changed.
     */
    private EZMediaPlayer.OnStreamDataListener streamDataListener = new EZMediaPlayer.OnStreamDataListener() {
        @Override
        public final void onDataCallBack(int dataType, final byte[] data, final int dataSize) {
            if (PreviewPlayer.this.stopped) {
                return;
            }
            if ((dataType == 1 || dataType == 2)) {
                ThreadManager.getNamedPool("SINGLE_POOL_NAME_SAVE_STREAM_DATA").execute(new Runnable() {
                    @Override
                    public final void run() {
                        if (streamDumpStream != null && !stopped) {
                            try {
                                streamDumpStream.write(data, 0, dataSize);
                                streamDumpStream.flush();
                            }
                            catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * Keeps the application context rather than the caller's, and takes the singletons once so
     * that later calls share them.
     */
    public PreviewPlayer(Context context, int realPlayMode) {
        this.realPlayMode = realPlayMode;
        this.context = context.getApplicationContext();
        this.clientHolder = AppManager.getInstance();
        this.tokenManager = CloudApiClient.getInstance();
        this.configManager = AccountManager.getInstance();
        this.cloudManager = CloudManager.getInstance();
        this.reportInfo = new RealPlayReportInfo();
    }

    @Override
    public final void setCallback(FecSurfaceManager callback) {
        this.surfaceCallback = callback;
    }

    /**
     * True only for play types 8 and 9, the net SDK types; it decides whether device link status
     * and the local play event are updated, not whether sound plays.
     */
    private boolean isSoundAllowedStream() {
        return this.playType == 9 || this.playType == 8;
    }

    @Override
    public final void setPreviewMode(int mode) {
        this.previewMode = mode;
    }

    /**
     * Null arguments leave the earlier binding unchanged. The video level maps to report quality
     * in reverse: level 0 gives 2, 1 gives 1, 2 gives 0, and anything else gives 3.
     */
    @Override
    public final void bindDevice(DeviceInfoEx device, CameraInfoEx camera) {
        if (device == null || camera == null) {
            return;
        }
        this.cameraInfo = camera;
        this.deviceInfo = device;
        this.reportInfo.netType = this.deviceInfo.getNetType();
        this.reportInfo.deviceSerial = this.cameraInfo.getDeviceSerial();
        this.reportInfo.channelNo = this.cameraInfo.getChannelNo();
        RealPlayReportInfo info = this.reportInfo;
        int streamType = this.cameraInfo.getVideoLevel();
        switch (streamType) {
            case 0: {
                info.quality = 2;
                break;
            }
            case 1: {
                info.quality = 1;
                break;
            }
            case 2: {
                info.quality = 0;
                break;
            }
            default: {
                info.quality = 3;
                break;
            }
        }
    }

    public final String getDeviceSerial() {
        return this.deviceInfo != null ? this.deviceInfo.getDeviceSerial() : "";
    }

    public final int getChannelNo() {
        return this.cameraInfo != null ? this.cameraInfo.getChannelNo() : 0;
    }

    /**
     * Only in mode 3 with a bound device is the channel converted for the SDK, and channelRetried
     * is passed along so the 330004 retry recomputes the number with the flag set.
     */
    private int getNetChannelNumber() {
        if (this.realPlayMode == 3 && this.deviceInfo != null) {
            return this.deviceInfo.toSdkChannelNo(this.getChannelNo(), this.channelRetried);
        }
        return this.getChannelNo();
    }

    @Override
    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    private void sendMessageArgs(int what, int arg1, int arg2) {
        this.sendMessage(what, arg1, arg2, null);
    }

    /**
     * Without a handler the message is logged and dropped, so calls before setHandler have no
     * effect on the owner.
     */
    private void sendMessage(int what, int arg1, int arg2, Object obj) {
        if (this.handler == null) {
            LogUtil.debugLog(TAG, "sendMessage mHandler is null:" + what);
            return;
        }
        Message message = this.handler.obtainMessage();
        message.what = what;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = obj;
        this.handler.sendMessage(message);
    }

    @Override
    public final boolean isPreRealPlay() {
        return this.preRealPlay;
    }

    @Override
    public final void setPreRealPlay() {
        this.preRealPlay = true;
    }

    /**
     * Runs asynchronously under the instance's monitor and only stops playback; the player is
     * neither released nor cleared, so restartStream or stopPlay can still use it.
     */
    private void stopMediaPlayer() {
        ThreadManager.getBackgroundPool().execute(new Runnable() {
            @Override
            public final void run() {
                synchronized (PreviewPlayer.this) {
                    if (mediaPlayer != null && !stopped) {
                        mediaPlayer.stop();
                    }
                    return;
                }
            }
        });
    }

    /**
     * Full rebuild off the calling thread: stopPlay releases the old player, the field is cleared,
     * and startPlay creates a new one. A BaseException from startPlay goes back through
     * handlePlayFail, which may retry again.
     */
    final void restartPlayer() {
        ThreadManager.getBackgroundPool().execute(new Runnable() {
            @Override
            public final void run() {
                if (stopped) {
                    return;
                }
                synchronized (PreviewPlayer.this) {
                    PreviewPlayer.this.stopPlay();
                    try {
                        PreviewPlayer.this.mediaPlayer = null;
                        PreviewPlayer.this.startPlay();
                    }
                    catch (BaseException e) {
                        PreviewPlayer.this.handlePlayFail(e.getErrorCode());
                    }
                }
            }
        });
    }

    /**
     * Terminal failure path, with one exception: the first failure in mode 3 sets lanRetried and
     * rebuilds, and createMediaPlayer then uses stream-client parameters instead of LAN login.
     */
    final void handlePlayError(int error_code) {
        LogUtil.debugLog(TAG, this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " mRealPlayMode:" + this.realPlayMode + ", mLanRetryed:" + this.lanRetried);
        this.handlePlayEventError(error_code);
        if (this.realPlayMode == 3 && !this.lanRetried) {
            this.lanRetried = true;
            this.restartPlayer();
            return;
        }
        // The session is marked stopped before message 103 is sent, so listener callbacks and
        // queued tasks stop acting on it.
        this.markStopped();
        this.reportInfo.markStop();
        this.sendMessageArgs(103, error_code, 0);
        P2PScenarizedReport.report("APP_CALLBACK_PREVIEWERROR", error_code, this.reportInfo.deviceSerial, this.reportInfo.channelNo);
        LogUtil.debugLog(TAG, this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " sendPlayFailMsg:" + error_code);
    }

    /**
     * For net SDK sessions it records the device link result and marks the pending play event
     * failed with the code; for other sessions it drops the event so nothing gets logged.
     */
    private void handlePlayEventError(int e) {
        this.playStarted = false;
        this.playStarted = false;
        if (!this.isSoundAllowedStream() || this.netSdkInitParam == null) {
            this.playEvent = null;
            return;
        }
        Utils.updateDeviceLink(this.deviceInfo, e, this.hcLoginMode);
        if (this.playEvent != null) {
            this.playEvent.failed = 1;
            this.playEvent.errorCode = e;
        }
    }

    /**
     * Polls every 100 ms for at most 100 rounds, about 10 s, and returns early once the surface is
     * valid or the session is stopped; an interrupt is logged and still counts as a round.
     */
    final void waitForSurface() {
        int waitCount = 0;
        while (!this.isSurfaceValid() && !this.stopped) {
            if (waitCount >= 100) {
                return;
            }
            LogUtil.debugLog(TAG, this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " waitting for surfaceview not create,waitCount:" + waitCount + "mStopStatus:" + this.stopped);
            try {
                Thread.sleep(100L);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            ++waitCount;
        }
    }

    /**
     * A null argument detaches the display; a non-null object of any other type is ignored, and
     * nothing happens without a player.
     */
    private void setDisplaySurface(Object disp) {
        if (this.mediaPlayer != null) {
            if (disp != null) {
                if (disp instanceof SurfaceTexture) {
                    this.mediaPlayer.setDisplayEx((SurfaceTexture)disp);
                } else if (disp instanceof SurfaceHolder) {
                    this.mediaPlayer.setDisplay((SurfaceHolder)disp);
                }
            } else {
                this.mediaPlayer.setDisplay(null);
            }
        }
    }

    // 检查surface是否有效
    @Override
    public final boolean isSurfaceValid() {
        // A SurfaceTexture is wrapped in a temporary Surface, which is released after the check; a
        // SurfaceHolder's own surface is not released.
        if (this.surface == null) {
            return false;
        } else {
            Surface surface = null;
            if (this.surface instanceof SurfaceTexture) {
                surface = new Surface((SurfaceTexture)this.surface);
            } else if (this.surface instanceof SurfaceHolder) {
                SurfaceHolder sh = (SurfaceHolder)this.surface;
                surface = sh.getSurface();
            }

            boolean valid = surface != null && surface.isValid();
            if (surface != null && this.surface instanceof SurfaceTexture) {
                surface.release();
            }

            if (!valid) {
                LogUtil.debugLog(TAG, this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " is not valid");
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Runs in the background: clears and refetches tokens, then pushes them to the shared stream
     * client. A restart happens only if isInvalid is true, the session is not a pre-real-play, and
     * a player exists.
     */
    private void refreshTokensAndRetry(final boolean isInvalid) {
        ThreadManager.getBackgroundPool().execute(new Runnable() {
            @Override
            public final void run() {
                if (stopped) {
                    return;
                }
                tokenManager.clearTokens2();
                tokenManager.fetchTokens();
                List<String> tokens = tokenManager.getTokens();
                if (tokens != null && tokens.size() > 0) {
                    String[] tokenArray = tokens.toArray(new String[tokens.size()]);
                    clientHolder.getStreamClient().setTokens(tokenArray);
                    if (isInvalid && !preRealPlay && mediaPlayer != null) {
                        restartStream();
                    }
                    return;
                }
                // When no token arrives, the client's pending count, if non-zero, becomes the
                // terminal error code; otherwise 260008 is used.
                int pendingCode = tokenManager.takePendingCount();
                handlePlayError(pendingCode != 0 ? pendingCode : 260008);
            }
        });
    }

    /**
     * Synchronized with startPlay and stopPlay, so it cannot interleave with a rebuild. It stops
     * and starts the same player, which keeps the data source and any fields the caller changed in
     * the init parameters.
     */
    final synchronized void restartStream() {
        if (this.mediaPlayer != null && !this.stopped) {
            LogUtil.debugLog(TAG, this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " restartPlay");
            this.mediaPlayer.stop();
            this.mediaPlayer.start();
        }
    }

    /**
     * Clears both parameter objects and, unless it throws, leaves exactly one of them set; later
     * code tells net SDK sessions from stream-client sessions by netSdkInitParam being non-null. A
     * login failure is rethrown only in mode 2.
     */
    private void createMediaPlayer(CameraInfoEx camera) throws BaseException {
        LogUtil.debugLog(TAG, this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " createEZMediaPlayer mRealPlayMode:" + this.realPlayMode + ", mIsPreRealPlay:" + this.preRealPlay + ", mLanRetryed:" + this.lanRetried + ", LastLoginStatus:" + this.deviceInfo.isLanLoginOk());
        this.netSdkInitParam = null;
        this.initParam = null;
        // Stream-client parameters are used for modes other than 2 and 3, and for mode 3 after the
        // LAN retry.
        if (this.realPlayMode != 2 && (this.realPlayMode != 3 || this.lanRetried)) {
            this.initParam = this.deviceInfo.createInitParam(camera, 0, 15);
            LogUtil.debugLog(TAG, this + ":setDataSource:" + JsonUtils.toJson(this.initParam));
        } else {
            int netUserId = -1;
            // hcLoginMode records the login outcome: 2 when lanLogin returns the same user id as before,
            // 0 for a different id, 1 when login threw. In mode 3 a failed login leaves netUserId
            // at -1, which selects the stream-client parameters below.
            if (this.realPlayMode == 2 || this.realPlayMode == 3 && this.deviceInfo.isLanLoginOk()) {
                try {
                    int previousUserId = this.deviceInfo.sdkUserId;
                    netUserId = this.deviceInfo.lanLogin(camera.getChannelNo());
                    if (previousUserId == netUserId) {
                        this.hcLoginMode = 2;
                    } else {
                        this.hcLoginMode = 0;
                    }
                    this.hcUserLoggedIn = true;
                }
                catch (HCNetSDKException e) {
                    e.printStackTrace();
                    this.hcLoginMode = 1;
                    if (this.realPlayMode == 2) {
                        throw e;
                    }
                    if (this.realPlayMode == 3) {
                        Utils.updateDeviceLink(this.deviceInfo, e.getErrorCode(), this.hcLoginMode);
                    }
                }
            } else if (this.realPlayMode == 3) {
                ThreadManager.getBackgroundPool().execute(new Runnable() {
                    @Override
                    public final void run() {
                        if (deviceInfo == null || stopped) {
                            return;
                        }
                        deviceInfo.recheckLanLogin();
                    }
                });
            }
            if (this.realPlayMode == 3 && netUserId == -1) {
                this.initParam = this.deviceInfo.createInitParam(camera, 0, 15);
                LogUtil.debugLog(TAG, this + ":setDataSource:" + JsonUtils.toJson(this.initParam));
            } else {
                // For example, video level 2 or higher requests iStreamType 1 and level 0 requests
                // 2; handlePlayFail lowers the level to 2 when a type 2 stream fails with certain
                // codes.
                this.netSdkInitParam = this.deviceInfo.createInitParam(camera, 0, 10);
                this.netSdkInitParam.iNetSDKUserId = netUserId;
                this.netSdkInitParam.iStreamType = this.cameraInfo.getVideoLevel() >= 2 ? 1 : 2;
                this.netSdkInitParam.iChannelNumber = this.getChannelNo();
                this.netSdkInitParam.iNetSDKChannelNumber = this.getNetChannelNumber();
                LogUtil.debugLog(TAG, this + ":setDataSource:" + JsonUtils.toJson(this.netSdkInitParam));
            }
        }
        // Parameters are built before this check, so a session stopped during the LAN login
        // returns here with no new player created.
        if (this.stopped) {
            return;
        }
        // With a surface callback the player is the FEC variant and is handed to the callback;
        // otherwise a plain EZMediaPlayer is used.
        if (this.surfaceCallback != null) {
            EZFECMediaPlayer fecPlayer = new EZFECMediaPlayer(this.clientHolder.getStreamClient());
            this.mediaPlayer = fecPlayer;
            this.surfaceCallback.attachPlayer(fecPlayer, 1);
        } else {
            this.mediaPlayer = new EZMediaPlayer(this.clientHolder.getStreamClient());
        }
        this.mediaPlayer.setOnErrorListener(this.errorListener);
        this.mediaPlayer.setOnInfoListener(this.infoListener);
        if (this.netSdkInitParam != null) {
            this.mediaPlayer.setDataSource(this.netSdkInitParam, this.deviceInfo.getEncryptStatus() != 0);
        } else {
            this.mediaPlayer.setDataSource(this.initParam, this.deviceInfo.getEncryptStatus() != 0);
        }
        this.mediaPlayer.setSecretKey(this.deviceInfo.getEncryptKey());
    }

    /**
     * Throws InnerException 400001 if bindDevice has not supplied both objects. It is synchronized
     * with stopPlay and restartStream; the LAN login in createMediaPlayer and the surface and P2P
     * waits all run while the monitor is held.
     */
    @Override
    public final synchronized void startPlay() throws BaseException {
        if (this.deviceInfo == null || this.cameraInfo == null) {
            throw new InnerException("player is null", 400001);
        }
        if (this.stopped) {
            return;
        }
        this.reportInfo.markStart(System.currentTimeMillis());
        if (this.preRealPlay) { // 如果是预览直播
            // If the device is not preconnected and the stream client is not already playing with
            // preconnect data, that stale preconnect data is cleared before the player is built.
            if (!this.deviceInfo.preconnected) {
                EZStreamClientManager streamClient = AppManager.getInstance().getStreamClient();
                if (!streamClient.isPlayingWithPreconnect(this.getDeviceSerial())) {
                    LogUtil.debugLog(TAG, "clearPreconnectInfo:" + this.getDeviceSerial());
                    streamClient.clearPreconnectInfo(this.getDeviceSerial());
                    P2PScenarizedReport.report("APP_PRELINK_CLEAR", this.getDeviceSerial());
                } else {
                    LogUtil.debugLog(TAG, "isPlayingWithPreconnect:" + this.getDeviceSerial());
                }
            }
            this.createMediaPlayer(this.cameraInfo);
            // The context is cast to Application, which holds because the constructor stored
            // getApplicationContext(); this player is registered but neither started nor given a
            // surface here.
            PreRealPlayHelper.getInstance((Application)this.context).setPreMediaPlayer(this.cameraInfo.getDeviceSerial(), this.mediaPlayer);
        } else {
            LogUtil.infoLog(TAG, this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " startPlay start time:" + RealPlayReportInfo.currentTimeText());
            // Message 125 goes out before the possibly slow player creation starts.
            this.sendMessageArgs(125, 0, 0);
            this.createMediaPlayer(this.cameraInfo);
            // stopped is checked again because createMediaPlayer can block on a LAN login, and
            // createMediaPlayer may have returned without creating a player.
            if (this.stopped) {
                return;
            }
            // A local play event is created only for net SDK sessions; it is completed by
            // handlePlaySuccess or handlePlayEventError and written by flushPlayEvent.
            if (this.netSdkInitParam != null) {
                this.playEvent = new AppLocalPlayEvent(3, this.getDeviceSerial(), this.getChannelNo(), this.previewMode);
            }

            // Throws InnerException 400041 when no valid surface appears within the wait.
            if (!this.isSurfaceValid()) {
                this.waitForSurface();
                if (!this.isSurfaceValid()) {
                    throw new InnerException("surface is null", 400041);
                }
            }
            this.setDisplaySurface(this.surface);
            this.waitForP2PPreview();
            // Software decoding is forced here, and setDisplayRegion refuses to work with hard
            // decoding.
            this.mediaPlayer.setHard(false);
            // playStarted is set before start and cleared on the first frame or on an error, so
            // stopPlay can tell that playback was cut off before any picture and record error -2.
            this.playStarted = true;
            this.mediaPlayer.start();
            this.playStartTime = System.currentTimeMillis();
            // 请求关键帧
            ThreadManager.getBackgroundPool().execute(new Runnable() {
                @Override
                public final void run() {
                    if (netSdkInitParam == null || stopped) {
                        return;
                    }
                    if (netSdkInitParam.iStreamType == 1) {
                        clientHolder.netSdk.NET_DVR_MakeKeyFrame(netSdkInitParam.iNetSDKUserId, netSdkInitParam.iChannelNumber);
                    } else if (netSdkInitParam.iStreamType == 2) {
                        clientHolder.netSdk.NET_DVR_MakeKeyFrameSub(netSdkInitParam.iNetSDKUserId, netSdkInitParam.iChannelNumber);
                    }
                }
            });

            LogUtil.infoLog(TAG, this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " startPlay done");
        }
    }

    /**
     * Applies only when the device's getPlayType() is 6. It waits at most 5 × 500 ms = 2.5 s while the
     * stream client reports a P2P preview of the same camera and channel.
     */
    private void waitForP2PPreview() {
        if (this.deviceInfo != null && this.deviceInfo.getPlayType() == 6 && this.cameraInfo != null) {
            for (int i = 0; !this.stopped && i < 5 && this.clientHolder.getStreamClient().isP2PPreviewing(this.cameraInfo.getDeviceSerial(), this.cameraInfo.getChannelNo()); ++i) {
                LogUtil.debugLog(TAG, this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " isP2PPreviewing waiting");
                try {
                    Thread.sleep(500L);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing without a player. Otherwise it writes the play event before stopping, logs out
     * of the LAN SDK if it logged in, and reads the player statistics after stop but before
     * release, because the report needs them. The field is not cleared here; restartPlayer does
     * that.
     */
    @Override
    public final synchronized void stopPlay() {
        if (this.mediaPlayer == null) {
            return;
        }
        LogUtil.infoLog(TAG, this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " stopPlay:" + this.preRealPlay);
        if (!this.preRealPlay) {
            Calendar osdTime = this.getOsdTime();
            LogUtil.infoLog(TAG, this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " stopPlay:" + (osdTime != null ? osdTime.toString() : "end"));
            if (this.playStarted && this.playEvent != null) {
                this.playEvent.failed = 1;
                this.playEvent.errorCode = -2;
            }
            this.flushPlayEvent();
            this.mediaPlayer.stop();
            if (this.hcUserLoggedIn && this.deviceInfo != null && this.cameraInfo != null) {
                this.deviceInfo.lanLogout(this.cameraInfo.getChannelNo());
            }
            this.reportInfo.markStop();
            String rootStaticJson = this.mediaPlayer.getRootStatistics().getRootStaticJson();
            LogUtil.debugLog(TAG, "rootStaticJson:" + rootStaticJson);
            this.reportInfo.playerStatistics = rootStaticJson;
            ArrayList<String> allSubStaticJsons = this.mediaPlayer.getRootStatistics().getAllSubStatisticeJson();
            LogUtil.debugLog(TAG, "allSubStatisticeJsons:" + allSubStaticJsons);
            this.reportInfo.setSubStatistics(allSubStaticJsons);
            OblatixLog.group(this.reportInfo.toJson());
            this.mediaPlayer.release();
            this.displaying = false;
            LogUtil.infoLog(TAG, this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " stopPlay release");
        }
    }

    /**
     * Converts the OSD month, which starts at 1, to Calendar's month index, which starts at 0; for
     * example OSD month 3 becomes index 2, March. The last known time is cached, so it is still
     * returned when the player later has none. Callers get a copy and cannot change the cache.
     */
    @Override
    public final Calendar getOsdTime() {
        if (this.mediaPlayer == null) {
            return null;
        }
        EZMediaPlayer.EZOSDTime osdTime = this.mediaPlayer.getOSDTime();
        if (osdTime == null && this.osdCalendar == null) {
            return null;
        }
        if (this.osdCalendar == null) {
            this.osdCalendar = Calendar.getInstance();
        }
        if (osdTime != null) {
            this.osdCalendar.set(osdTime.year, osdTime.month - 1, osdTime.day, osdTime.hour, osdTime.min, osdTime.sec);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(this.osdCalendar.getTimeInMillis());
        return calendar;
    }

    /**
     * Throws InnerException 400002 if there is no player or recording is already running. The
     * cover image is captured first, so a capture failure throws before recording starts.
     */
    @Override
    public final synchronized void startRecording(String dumpPath, String capturePath, Resources resources, int resId) throws BaseException {
        if (this.mediaPlayer == null || this.mediaPlayer.isRecording()) {
            throw new InnerException("is recording", 400002);
        }
        if (this.stopped) {
            return;
        }
        this.captureToFile(capturePath, null, resources, resId);
        this.mediaPlayer.startRecordingEx(dumpPath);
        this.snapshotPath = capturePath;
        this.recordPath = dumpPath;
    }

    /**
     * After stopping, a record file that is missing or empty is removed together with its database
     * row and snapshot; the paths are cleared in every case.
     */
    @Override
    public final synchronized void stopRecording() {
        if (this.mediaPlayer != null && this.mediaPlayer.isRecording()) {
            this.mediaPlayer.stopRecordingEx();
            if (FileUtil.isMissingOrEmpty(this.recordPath)) {
                DatabaseUtil.deleteImageRow(this.context, this.recordPath);
                FileUtil.deleteFile(this.recordPath);
                FileUtil.deleteFile(this.snapshotPath);
            }
            this.snapshotPath = null;
            this.recordPath = null;
        }
    }

    @Override
    public final boolean isHardDecoding() {
        if (this.mediaPlayer == null) {
            return false;
        }
        return this.mediaPlayer.isHard();
    }

    /**
     * The bitmap goes into the cover cache before it is saved, so the cache is updated even if the
     * save returns false.
     */
    @Override
    public final boolean captureToFile(String path, String thumbnail, Resources resources, int watermark) throws BaseException {
        Bitmap bitmap = this.captureBitmap();
        CaptureImageCache.INSTANCE.cacheCoverBitmap(path, bitmap);
        return BitmapUtils.saveBitmap(path, thumbnail, bitmap, resources, watermark);
    }

    @Override
    public final Bitmap captureBitmap() throws BaseException {
        if (this.mediaPlayer == null) {
            throw new InnerException("player is null", 400001);
        }
        return this.mediaPlayer.capture();
    }

    @Override
    public final void setSoundEnabled(boolean enabled) {
        this.soundOn = enabled;
    }

    /**
     * Ringer mode 2 is AudioManager's normal mode. Silent or vibrate mode, or an active voice
     * talk, stops any playing sound and returns false. The player state is checked again after the
     * system queries because it may have changed meanwhile. soundOn is set to true whatever the
     * result.
     */
    @Override
    public final boolean openSound() {
        boolean res = false;
        if (this.mediaPlayer == null || !this.mediaPlayer.isPlaying() || this.stopped) {
            return false;
        }
        res = true;
        try {
            AudioManager am = (AudioManager)this.context.getSystemService("audio");
            if (am != null && am.getRingerMode() != 2) {
                LogUtil.debugLog(TAG, "openSound getRingerMode not normal");
                res = false;
            } else if (this.clientHolder.isVoiceTalking()) {
                LogUtil.debugLog(TAG, "isVoiceTalking, openSound fail");
                res = false;
            }
        }
        catch (Exception e) {
            res = true;
            e.printStackTrace();
        }
        if (this.mediaPlayer == null || !this.mediaPlayer.isPlaying() || this.stopped) {
            return false;
        }
        if (res && !this.soundPlaying) {
            this.mediaPlayer.playSound();
            this.soundPlaying = true;
        } else if (!res) {
            if (this.soundPlaying) {
                this.mediaPlayer.stopSound();
                this.soundPlaying = false;
            }
        }
        LogUtil.debugLog(TAG, "openSound playSound:" + res);
        this.soundOn = true;
        return res;
    }

    /**
     * Returns false and leaves soundOn unchanged when there is no player or it is not playing.
     */
    @Override
    public final boolean closeSound() {
        if (this.mediaPlayer == null || !this.mediaPlayer.isPlaying()) {
            return false;
        }
        LogUtil.debugLog(TAG, "stopSound");
        if (this.soundPlaying) {
            this.mediaPlayer.stopSound();
            this.soundPlaying = false;
        }
        this.soundOn = false;
        return true;
    }

    /**
     * The holder goes to the surface callback first. The player's display is changed on the named
     * pool only when the holder is null, there is no callback, or the callback's state is -1. The
     * task attaches null if the session has stopped by the time it runs.
     */
    @Override
    public final void setSurface(SurfaceHolder holder) {
        if (this.surfaceCallback != null) {
            this.surfaceCallback.setSurface(holder);
        }
        this.surface = holder;
        if (this.mediaPlayer != null && !this.stopped && (this.surface == null || this.surfaceCallback == null || this.surfaceCallback.getState() == -1)) {
            ThreadManager.getNamedPool("SINGLE_POOL_NAME_SET_SURFACE").execute(new Runnable() {
                @Override
                public final void run() {
                    if (mediaPlayer != null && (holder == null || surfaceCallback == null || surfaceCallback.getState() == -1)) {
                        mediaPlayer.setDisplay(stopped ? null : holder);
                        LogUtil.infoLog(TAG, PreviewPlayer.this + ":" + PreviewPlayer.this.getDeviceSerial() + "/" + PreviewPlayer.this.getChannelNo() + " setPlaySurface done");
                    }
                }
            });
        }
    }

    /**
     * Cannot be undone; it also releases the surface callback, so nothing more is drawn through
     * it.
     */
    @Override
    public final void markStopped() {
        this.stopped = true;
        if (this.surfaceCallback != null) {
            this.surfaceCallback.release();
        }
    }

    @Override
    public final int getPlayType() {
        return this.playType;
    }

    /**
     * Client type 2 becomes play type 1, 3 becomes 4, 6 becomes 7, 0 becomes 5 and 1 becomes 6;
     * any other value gives 0.
     */
    public static int mapClientTypeToPlayType(int clientType) {
        switch (clientType) {
            case 2: {
                return 1;
            }
            case 3: {
                return 4;
            }
            case 6: {
                return 7;
            }
            case 0: {
                return 5;
            }
            case 1: {
                return 6;
            }
        }
        return 0;
    }

    @Override
    public final RealPlayReportInfo getReportInfo() {
        return this.reportInfo;
    }

    @Override
    public final int getRealPlayMode() {
        return this.realPlayMode;
    }

    @Override
    public final String getPlayTypeDescription() {
        LogUtil.infoLog(TAG, this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " getPlayType:" + this.playType);
        return PreviewPlayer.buildPlayTypeText(this.realPlayMode, this.playType);
    }

    /**
     * Joins a mode label with a play-type label; modes outside 0 to 3 and types outside 1 to 9 get
     * the fallback labels.
     */
    public static String buildPlayTypeText(int mode, int type) {
        String text = "";
        switch (mode) {
            case 0: {
                text = "普通预览->";
                break;
            }
            case 1: {
                text = "直播预览->";
                break;
            }
            case 2: {
                text = "局域网预览->";
                break;
            }
            case 3: {
                text = "HC预览->";
                break;
            }
            default: {
                text = "未知->";
            }
        }
        switch (type) {
            case 1: {
                return text + "\u5185\u7f51\u76f4\u8fde";
            }
            case 2: {
                return text + "\u666e\u901aP2P";
            }
            case 3: {
                return text + "RTSP\u8f6c\u53d1";
            }
            case 4: {
                return text + "\u5916\u7f51\u76f4\u8fde";
            }
            case 5: {
                return text + "\u79c1\u6709\u6d41\u5a92\u4f53";
            }
            case 6: {
                return text + "\u9884\u6253\u6d1eP2P";
            }
            case 7: {
                return text + "\u53cd\u5411\u76f4\u8fde";
            }
            case 8: {
                return text + "NET\u5185\u7f51\u76f4\u8fde";
            }
            case 9: {
                return text + "NET\u5916\u7f51\u76f4\u8fde";
            }
        }
        return text + "\u672a\u77e5";
    }

    @Override
    public final long getStreamFlow() {
        if (this.mediaPlayer != null) {
            return this.mediaPlayer.getStreamFlow();
        }
        return 0L;
    }

    /**
     * Returns false when not playing. fullDisplay false resets the region with null. For example,
     * with 1920×1080 video, current 2000×1000 offset by 500 and 250 from original, and original
     * width 1000: rate is 0.5, xp is 1920×500/2000 = 480 and yp is 1080×250/1000 = 270, so dest is
     * (480,270)-(1440,810) before clamping.
     */
    @Override
    public final boolean setDisplayRegion(boolean fullDisplay, CustomRect original, CustomRect current) throws BaseException {
        boolean isSuccess = false;
        if (this.mediaPlayer == null || !this.mediaPlayer.isPlaying()) {
            return false;
        }
        if (!fullDisplay) {
            isSuccess = this.mediaPlayer.setDisplayRegion(null);
        } else {
            if (original == null || current == null) {
                throw new InnerException("original/current is null", 400001);
            }
            if (this.isHardDecoding()) {
                throw new InnerException("player hard limit", 400037);
            }
            LogUtil.debugLog(TAG, "original:" + JsonUtils.toJson(original));
            LogUtil.debugLog(TAG, "current:" + JsonUtils.toJson(current));
            int w = this.mediaPlayer.getVideoWidth();
            int h = this.mediaPlayer.getVideoHeight();
            float rate = (float)(1.0 * (double)original.width() / (double)current.width());
            float xp = (float)(1.0 * (double)(w * Math.abs(current.left - original.left)) / (double)current.width());
            float yp = (float)(1.0 * (double)(h * Math.abs(current.top - original.top)) / (double)current.height());
            Player.MPRect src = new Player.MPRect();
            src.left = 0;
            src.top = 0;
            src.right = w;
            src.bottom = h;
            Player.MPRect dest = new Player.MPRect();
            dest.left = (int)xp;
            dest.top = (int)yp;
            dest.right = (int)((float)w * rate + xp);
            dest.bottom = (int)((float)h * rate + yp);
            CustomRect.clampRegion(src, dest);
            isSuccess = this.mediaPlayer.setDisplayRegion(dest);
        }
        return isSuccess;
    }

    @Override
    public final void markReportStart() {
        this.reportInfo.markStart(System.currentTimeMillis());
    }

    /**
     * A zero stored code means unset, so only the first non-zero value reported for each code is
     * kept.
     */
    @Override
    public final void fillReportCodes(int playCode, int openCode) {
        if (this.reportInfo.playCode == 0) {
            this.reportInfo.playCode = playCode;
        }
        if (this.reportInfo.openCode == 0) {
            this.reportInfo.openCode = openCode;
        }
    }

    /**
     * Clears the event after logging it, so each event is written at most once even if both
     * stopPlay and an error path reach here.
     */
    private synchronized void flushPlayEvent() {
        if (this.playEvent != null) {
            this.playEvent.markEnd(System.currentTimeMillis());
            OblatixLog.log(this.playEvent);
            this.playEvent = null;
        }
    }

    /**
     * lastPlayP2p becomes true only for play type 6; the device also stores the new type.
     */
    private void handlePlayTypeSwitch(EZMediaPlayer.MediaInfo info, int newPlayType) {
        this.playType = newPlayType;
        new StringBuilder().append(this.getDeviceSerial()).append("/").append(this.getChannelNo()).append(" \u53d6\u6d41\u5207\u6362\uff1a").append(this.getPlayTypeDescription());
        LogUtil.infoLog(TAG, this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " handlePlayTypeSwitch " + info + " :" + this.getPlayTypeDescription());
        if (this.deviceInfo != null) {
            this.deviceInfo.lastPlayP2p = newPlayType == 6;
            this.deviceInfo.setPlayType(newPlayType);
        }
    }

    /**
     * Clearing connectionRetried lets a later 381101 error retry once more. A zero width or height
     * keeps the previous value, so the message never reports a zero dimension over a known one.
     */
    private void handlePlaySuccess(EZMediaPlayer player) {
        this.connectionRetried = false;
        this.playStarted = false;
        this.playType = this.outerNetPlayType();
        LogUtil.infoLog(TAG, this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " handlePlaySuccess client type:" + this.getPlayTypeDescription() + ", mIsDisplay:" + this.displaying);
        if (this.deviceInfo != null) {
            LogUtil.debugLog(TAG, this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " handlePlaySuccess realPlayType:" + this.playType);
            this.deviceInfo.setPlayType(this.playType);
        }
        int width = player.getVideoWidth();
        int height = player.getVideoHeight();
        if (width != 0) {
            this.videoWidth = width;
        }
        if (height != 0) {
            this.videoHeight = height;
        }
        this.sendMessageArgs(!this.displaying ? 102 : 139, this.videoWidth, this.videoHeight);
        this.displaying = true;
        Calendar OSDCalendar = this.getOsdTime();
        LogUtil.infoLog(TAG, this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " stopPlay:" + (OSDCalendar != null ? OSDCalendar.toString() : "start"));
        // Only net SDK sessions record a successful link and time the first frame; for other
        // sessions the play event is dropped.
        if (this.isSoundAllowedStream() && this.netSdkInitParam != null) {
            Utils.updateDeviceLink(this.deviceInfo, 0, this.hcLoginMode);
            if (this.playEvent != null) {
                this.playEvent.markFirstFrame(System.currentTimeMillis());
                this.playEvent.videoSize = player.getVideoWidth() + "*" + player.getVideoHeight();
            }
        } else {
            this.playEvent = null;
        }
    }

    /**
     * Net SDK sessions are type 8 when onLan is set, otherwise 9. With no player, client type 0 maps
     * to 5.
     */
    private int outerNetPlayType() {
        if (this.netSdkInitParam != null) {
            return this.deviceInfo != null && this.deviceInfo.onLan ? 8 : 9;
        }
        return PreviewPlayer.mapClientTypeToPlayType(this.mediaPlayer != null ? this.mediaPlayer.getClientType() : 0);
    }

    /**
     * Codes are handled in groups: some fail at once, some retry once, and any code not listed, or
     * whose retry condition is not met, ends in handlePlayError at the bottom.
     */
    private void handlePlayFail(final int errorCode) {
        LogUtil.debugLog(TAG, this + ":" + this.getDeviceSerial() + "/" + this.getChannelNo() + " handlePlayFail:" + errorCode);

        switch (errorCode) {
            case 241006:
            case 241007:
            case 241008:
            case 241009:
            // These codes are terminal and skip every retry.
            case 245530: {
                this.handlePlayError(errorCode);
                return;
            }
            case 260007:
            case 260008:
            // Token errors get one refresh with restart per instance; a repeat goes to
            // handlePlayError.
            case 245411: {
                if (!this.tokenRetried) {
                    this.refreshTokensAndRetry(true);
                    this.tokenRetried = true;
                    return;
                }
                break;
            }
            case 245600:
            case 245601:
            // The player is stopped asynchronously and the code still goes to handlePlayError
            // below.
            case 245602: {
                this.stopMediaPlayer();
                break;
            }
            case 330023:
            case 330029:
            case 330028:
            case 330404:
            case 330410:
            case 330416:
            case 245451:
            case 330091:
            case 380053: {
                // Only a session requesting stream type 2 lowers the camera's video level to 2 and
                // rebuilds; in the net SDK case the rebuilt session asks for type 1, so the same
                // codes then end the session.
                if (this.initParam != null && this.initParam.iStreamType == 2 || this.netSdkInitParam != null && this.netSdkInitParam.iStreamType == 2) {
                    this.cameraInfo.setVideoLevel(2);
                    ThreadManager.getBackgroundPool().execute(new Runnable() {
                        @Override
                        public final void run() {
                            restartPlayer();
                        }
                    });
                    return;
                }
                break;
            }
            // Recomputes the SDK channel number once with channelRetried set and restarts the same
            // player; a repeat, a missing player, a stream-client session or a stopped session
            // fails normally.
            case 330004: {
                if (this.channelRetried || this.mediaPlayer == null || this.netSdkInitParam == null || this.stopped) {
                    break;
                }
                this.channelRetried = true;
                this.netSdkInitParam.iNetSDKChannelNumber = this.getNetChannelNumber();
                ThreadManager.getBackgroundPool().execute(new Runnable() {
                    @Override
                    public final void run() {
                        restartStream();
                    }
                });
                return;
            }
            case 330154:
            case 330102: {
                if (this.linkRetried) {
                    break;
                }
                // Logs in again from scratch: setSdkUserId(-1) comes before lanLogin. If no user id comes back, the
                // session fails with the login error code, or 330000 when no exception supplied
                // one.
                ThreadManager.getBackgroundPool().execute(new Runnable() {
                    @Override
                    public final void run() {
                        if (deviceInfo == null || cameraInfo == null || stopped) {
                            return;
                        }
                        int loginErrorCode = 330000;
                        deviceInfo.setSdkUserId(-1);
                        int userId = -1;
                        try {
                            int previousUserId = deviceInfo.sdkUserId;
                            userId = deviceInfo.lanLogin(cameraInfo.getChannelNo());
                            hcLoginMode = (userId == previousUserId ? 2 : 0);
                            hcUserLoggedIn = true;
                        }
                        catch (HCNetSDKException e) {
                            e.printStackTrace();
                            loginErrorCode = e.getErrorCode();
                            hcLoginMode = 1;
                            Utils.updateDeviceLink(deviceInfo, loginErrorCode, hcLoginMode);
                        }
                        if (userId == -1 || mediaPlayer == null || netSdkInitParam == null) {
                            deviceInfo.setLanLoginOk(false);
                            handlePlayError(loginErrorCode);
                            return;
                        }
                        netSdkInitParam.iNetSDKUserId = userId;
                        restartStream();
                    }
                });
                // The flag is set on the calling thread right after queueing, so a second link
                // error arriving before the task runs already goes to handlePlayError.
                this.linkRetried = true;
                return;
            }
            case 381101: {
                // A connection error restarts the stream only while the network is available and
                // only once between successful plays.
                if (this.connectionRetried || this.stopped || !ConnectionDetector.isNetworkAvailable(this.context)) {
                    break;
                }
                ThreadManager.getBackgroundPool().execute(new Runnable() {
                    @Override
                    public final void run() {
                        restartStream();
                    }
                });
                this.connectionRetried = true;
                return;
            }
            default:
                break;
        }
        // Reached by every code whose case ended with break, including those whose retry had
        // already run.
        this.handlePlayError(errorCode);
    }
}
