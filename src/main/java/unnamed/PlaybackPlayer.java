/*
 * Plays back recorded video from a device's remote files or from cloud files through a media
 * player. Before each start it picks the stream parameters, a decryption key and a display
 * surface. Player callbacks for errors, info, completion and stream data feed handlers that retry
 * once per kind of failure, move on to the next file when a segment ends, or report the outcome to
 * a Handler as numbered messages. The `stopped` flag, the `player` reference and the current
 * `playBackFile` are shared between caller threads and background pool tasks, and every background
 * task checks `stopped` first. `setPlayFiles`, `bindDevice` and `setHandler` are meant to run
 * before `startPlay`, and every restart runs `stopPlay` and clears `player` before starting again.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.oblatix.ezvizlog.OblatixLog;
import com.oblatix.player.EZFECMediaPlayer;
import com.oblatix.player.EZMediaPlayer;
import com.oblatix.stream.InitParam;
import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.deviceability.ConvertStreamPara;
import com.videogo.exception.BaseException;
import com.videogo.exception.EZStreamClientException;
import com.videogo.exception.HCNetSDKException;
import com.videogo.exception.InnerException;
import com.videogo.log.AppLocalPlayEvent;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemoteListUtil;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.report.playback.PlayBackReportInfo;
import com.videogo.restful.bean.req.CloudDetailInfo;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.BitmapUtils;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.FileUtil;
import com.videogo.util.JsonUtils;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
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
 * Public lifecycle calls (start, stop, pause, resume, recording) synchronize on the instance.
 * Retry and restart work runs on ThreadManager pools, and those tasks take the same lock whenever
 * they replace the player.
 */
public final class PlaybackPlayer implements PlaybackControl {
    private static boolean staticFlag = false;
    /**
     * Set only in handlePlaySuccess, to a value from 0 to 7. isNetSdkPlayback treats 6 and 7 as
     * net SDK playback, and getPlayTypeName turns the value into a label.
     */
    private int playType;
    /**
     * The last nonzero video size the player reported. It is kept so that messages 204 and 206
     * still carry a size when the player reports 0.
     */
    private int videoWidth;
    private int videoHeight;
    private ConvertStreamPara convertPara;
    /**
     * Set to true just before player.start() and cleared by the first success or by any error. If
     * stopPlay finds it still true, the first frame never arrived, so the local event is marked
     * failed.
     */
    private boolean started;
    /**
     * Copied into each AppLocalPlayEvent created for net SDK playback.
     */
    private int eventType;
    /**
     * Created only when a start uses netInitParam. releaseEventLog writes it and then clears it,
     * so each event is logged at most once.
     */
    private AppLocalPlayEvent localPlayEvent;
    /**
     * Selects the OSD tolerance, the LAN login path (modes 3 and 4), the stream timeout (10 s in
     * mode 2, 30 s otherwise) and whether a cloud file id is passed (mode 1).
     */
    private int playBackMode = 0;
    private Context context = null;
    private List<RemoteFileInfo> remoteFiles = null;
    private List<CloudFile> cloudFiles = null;
    /**
     * Used for device files. For cloud files getActiveDeviceInfo prefers fallbackDeviceInfo and
     * uses this only when no fallback is set.
     */
    DeviceInfoEx deviceInfo = null;
    CameraInfoEx cameraInfo = null;
    private RemotePlayBackFile playBackFile = null;
    private DeviceInfoEx fallbackDeviceInfo = null;
    /**
     * Channel number reported while a device file is playing; it takes priority over cameraInfo's
     * channel in getChannelNo.
     */
    private int remoteChannelNo = -1;
    /**
     * Shared singleton that supplies the stream client and the net SDK. It also records which
     * surfaces are in use, so two players never draw on the same surface.
     */
    AppManager playerSdk = null;
    private CloudApiClient mCloudApiMgr = null;
    private AccountManager deviceCodeManager = null;
    private Handler handler = null;
    private PlayBackReportInfo playBackReportInfo = null;
    /**
     * Null between plays. doStartPlay refuses to run while this is non-null, which is why every
     * restart path calls stopPlay and then sets it to null.
     */
    EZMediaPlayer player = null;
    /**
     * Written from the stream data callback and closed in stopPlay. Both the callback and the
     * write task check it for null before use.
     */
    private FileOutputStream streamDumpFile = null;
    /**
     * Holds either a SurfaceHolder or a SurfaceTexture. Display code branches on the runtime type,
     * and any other type is ignored.
     */
    Object mSurface = null;
    /**
     * The surface this instance last marked as in use in playerSdk. bindSurface always releases it
     * first, so at most one surface is held at a time.
     */
    private Object boundSurface = null;
    /**
     * One-way. Only markStopped sets it and nothing in this class clears it, so once set every
     * callback and background task becomes a no-op.
     */
    boolean stopped = false;
    /**
     * When true, the prepared event turns sound on. openSound sets it to true and closeSound sets
     * it to false, so the user's last choice carries over to later files.
     */
    private boolean autoPlay = true;
    private boolean soundOn = false;
    /**
     * Seeded with the file's start time in doStartPlay and then overwritten by OSD readings in
     * getCurrentPlayTime. getNextPlayTime works from this value.
     */
    private Calendar osdTime = null;
    private String secretKey = null;
    /**
     * At most one of initParam and netInitParam is non-null after a start. netInitParam marks net
     * SDK playback, and initParam marks stream client or cloud playback.
     */
    private InitParam initParam = null;
    InitParam netInitParam = null;
    /**
     * Each of these retry flags allows one retry of its kind per instance. Only playFailRetried is
     * cleared again, on a successful start.
     */
    boolean tokenRetried = false;
    boolean deviceRetried = false;
    /**
     * Playback rate level from -4 to 4, where 0 is normal speed. It is reset to 0 when
     * setPlaybackRate fails.
     */
    private int speedLevel = 0;
    /**
     * False until the first frame of the current player is reported. It chooses message 204 for
     * the first frame and 206 afterwards, and stopPlay resets it.
     */
    private boolean displayed = false;
    boolean netRetried = false;
    private FecSurfaceManager fecSurfaceManager = null;
    /**
     * Set when moving to a following file. In mode 2 it makes handlePlaySuccess check whether the
     * OSD time has already run past the requested range.
     */
    boolean isPlayCompleted = false;
    boolean playFailRetried = false;
    private boolean lanRetried = false;
    boolean channelRetried = false;
    /**
     * Set after a successful lanLogin. It makes stopPlay call lanLogout.
     */
    boolean netLoginDone = false;
    private int playbackSpeed = 0;
    private String bitmapPath = null;
    private String recordPath = null;
    private int reserved = 0;
    /**
     * -1 until a login is tried. Afterwards 2 means lanLogin returned the previous user id, 0 a
     * new id, and 1 that lanLogin threw. The value goes to Utils.updateDeviceLink.
     */
    int loginResult = -1;
    private EZMediaPlayer.OnErrorListener errorListener;
    private EZMediaPlayer.OnInfoListener infoListener;
    private EZMediaPlayer.OnCompletionListener completionListener;
    private EZMediaPlayer.OnStreamDataListener streamDataListener;

    /**
     * The constructor builds the four listeners once. doStartPlay attaches them to each new
     * player. Each listener checks `stopped` first, so events from a player that is being torn
     * down are ignored.
     */
    public PlaybackPlayer(Context context, int playBackMode) {
        this.context = context;
        this.playBackMode = playBackMode;
        this.playerSdk = AppManager.getInstance();
        this.mCloudApiMgr = CloudApiClient.getInstance();
        this.deviceCodeManager = AccountManager.getInstance();
        this.playBackReportInfo = new PlayBackReportInfo();
        this.errorListener = new EZMediaPlayer.OnErrorListener() {
            @Override
            public final boolean onError(EZMediaPlayer mediaPlayer, EZMediaPlayer.MediaError mediaError, int detailErrorCode) {
                boolean handled = true;
                // Returning false once stopped tells the player the error was not handled here.
                if (PlaybackPlayer.this.stopped) {
                    handled = false;
                } else {
                    LogUtil.debugLog("MediaPlayback", String.valueOf(this) + ":" + PlaybackPlayer.this.getSerial() + "/" + PlaybackPlayer.this.getChannelNo() + " onError error:" + mediaError + ", detailErrorCode:" + detailErrorCode);
                    switch (mediaError) {
                        case MEDIA_ERROR_NO_SURFACE:
                            // The code is converted now, on the callback thread, because the
                            // background task below needs it as a captured final value.
                            final int errorCode = EZStreamClientException.convertErrorCode(detailErrorCode);
                            // wait for a usable surface, then rebind it and restart
                            ThreadManager.getBackgroundPool().execute(new Runnable() {
                                @Override
                                public final void run() {
                                    // Waits up to about 10 s. The task then either gives up with
                                    // the converted code or rebinds the same surface and restarts
                                    // the existing player.
                                    PlaybackPlayer.this.waitForSurface();
                                    if (!PlaybackPlayer.this.stopped) {
                                        // The surface is still invalid, or another player holds
                                        // it, so the wait timed out and the error is reported.
                                        if (!PlaybackPlayer.this.isSurfaceValid() || PlaybackPlayer.this.playerSdk.isSurfaceInUse((Object) PlaybackPlayer.this.mSurface)) {
                                            PlaybackPlayer.this.handlePlayError(errorCode);
                                        } else if (PlaybackPlayer.this.player != null) {
                                            PlaybackPlayer.this.bindSurface(PlaybackPlayer.this.mSurface, true);
                                            PlaybackPlayer.this.applyDisplay(PlaybackPlayer.this.mSurface);
                                            PlaybackPlayer.this.restartPlay();
                                        }
                                    }
                                }
                            });
                            break;
                        case MEDIA_ERROR_INVALID_TOKEN:
                            // true restarts the player after the new tokens are installed.
                            refreshTokens(true);
                            break;
                        case MEDIA_ERROR_OUTOF_MEMORY:
                            // The memory and timeout errors bypass handlePlayFail's retries and go
                            // straight to handlePlayError with these fixed codes.
                            handlePlayError(269999);
                            break;
                        case MEDIA_ERROR_TIMEOUT:
                            handlePlayError(260015);
                            break;
                        case MEDIA_ERROR_SECRET_KEY:
                            // Message 207 is sent at once. The stop runs on a background thread
                            // under the instance lock, so it cannot interleave with a start or
                            // stopPlay.
                            sendMessage(207, EZStreamClientException.convertErrorCode(detailErrorCode), 0);
                            ThreadManager.getBackgroundPool().execute(new Runnable() {
                                @Override
                                public final void run() {
                                    synchronized (PlaybackPlayer.this) {
                                        if (PlaybackPlayer.this.player != null && !PlaybackPlayer.this.stopped) {
                                            PlaybackPlayer.this.player.stop();
                                        }
                                    }
                                }
                            });
                            break;
                        default:
                            // All other errors go through handlePlayFail, which decides from the
                            // converted code whether a one-time retry applies.
                            handlePlayFail(EZStreamClientException.convertErrorCode(detailErrorCode));
                            break;
                    }
                }
                return handled;
            }
        };
        this.infoListener = new EZMediaPlayer.OnInfoListener() {
            @Override
            public final boolean onInfo(EZMediaPlayer mediaPlayer, EZMediaPlayer.MediaInfo mediaInfo) {
                // Returns true only when not stopped, meaning the event was consumed here.
                boolean handled = false;
                if (!PlaybackPlayer.this.stopped) {
                    LogUtil.debugLog("MediaPlayback", String.valueOf(this) + ":" + PlaybackPlayer.this.getSerial() + "/" + PlaybackPlayer.this.getChannelNo() + " onInfo info:" + mediaInfo);

                    switch (mediaInfo) {
                        case MEDIA_INFO_VIDEO_SIZE_CHANGED:
                            // Size changes are the success signal: the first one means playback
                            // started, and later ones mean a resize or a new segment.
                            handlePlaySuccess(mediaPlayer);
                            break;
                        case MEDIA_INFO_NEED_TOKENS:
                            // Tokens are refreshed without restarting, because the player only
                            // asked for them.
                            refreshTokens(false);
                            break;
                        case MEDIA_INFO_PLAY_PREPARED:
                            if (PlaybackPlayer.this.autoPlay) {
                                // Sound opens automatically only if the user has not closed it,
                                // since closeSound clears autoPlay.
                                PlaybackPlayer.this.openSound();
                            }
                            break;
                        default:
                            break;
                    }

                    handled = true;
                }

                return handled;
            }
        };
        this.completionListener = new EZMediaPlayer.OnCompletionListener() {
            @Override
            public final void onCompletion(EZMediaPlayer mediaPlayer) {
                if (!PlaybackPlayer.this.stopped) {
                    LogUtil.debugLog("MediaPlayback", String.valueOf(this) + ":" + PlaybackPlayer.this.getSerial() + "/" + PlaybackPlayer.this.getChannelNo() + " onCompletion");
                    // Error code 0 means that if no next file is found, sendPlayFinish reports
                    // message 201 and does not compare times.
                    PlaybackPlayer.this.playNextFile(0);
                }
            }
        };
        this.streamDataListener = new EZMediaPlayer.OnStreamDataListener() {
            @Override
            public final void onDataCallBack(int dataType, final byte[] data, final int length) {
                if (!PlaybackPlayer.this.stopped) {
                    // Only data types 1 and 2 are saved to the dump file. Other types are dropped.
                    if (dataType == 1 || dataType == 2) {
                        ThreadManager.getNamedPool("SINGLE_POOL_NAME_SAVE_STREAM_DATA").execute(new Runnable() {
                            @Override
                            public final void run() {
                                // Checked again on the pool thread, because stopPlay may have
                                // closed the file or playback may have stopped after the task was
                                // queued.
                                if (PlaybackPlayer.this.streamDumpFile != null && !PlaybackPlayer.this.stopped) {
                                    try {
                                        PlaybackPlayer.this.streamDumpFile.write(data, 0, length);
                                        PlaybackPlayer.this.streamDumpFile.flush();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                }
            }
        };
    }

    @Override
    public final void setEventType(int eventType) {
        this.eventType = eventType;
    }

    @Override
    public final void bindDevice(DeviceInfoEx deviceInfo, CameraInfoEx cameraInfo, int remoteChannelNo, DeviceInfoEx fallbackDeviceInfo) {
        if (deviceInfo != null && cameraInfo != null) {
            this.deviceInfo = deviceInfo;
            this.cameraInfo = cameraInfo;
            this.remoteChannelNo = remoteChannelNo;
            this.fallbackDeviceInfo = fallbackDeviceInfo;
            this.playBackReportInfo.netType = this.getActiveDeviceInfo().getNetType();
            this.playBackReportInfo.deviceSerial = this.cameraInfo.getDeviceSerial();
            this.playBackReportInfo.channelNo = this.getChannelNo();
        }
    }

    final DeviceInfoEx getActiveDeviceInfo() {
        // A device file uses deviceInfo. Anything else, including no file yet, uses the fallback
        // device when one is set.
        return this.playBackFile != null && this.playBackFile.deviceFile != null ? this.deviceInfo : this.getFallbackDeviceInfo();
    }

    private DeviceInfoEx getFallbackDeviceInfo() {
        return this.fallbackDeviceInfo != null ? this.fallbackDeviceInfo : this.deviceInfo;
    }

    final String getSerial() {
        // Falls back to the cloud file's serial when no device is known, and to "" when there is
        // neither.
        return this.getActiveDeviceInfo() != null ? this.getActiveDeviceInfo().getDeviceSerial() : (this.playBackFile != null && this.playBackFile.cloudFile != null ? this.playBackFile.cloudFile.getSerial() : "");
    }

    final int getChannelNo() {
        // Priority: remoteChannelNo for a device file, then cameraInfo's channel, then the cloud
        // file's channel, else 0.
        return this.playBackFile != null && this.playBackFile.deviceFile != null ? this.remoteChannelNo : (this.cameraInfo != null ? this.cameraInfo.getChannelNo() : (this.playBackFile != null && this.playBackFile.cloudFile != null ? this.playBackFile.cloudFile.getChannelNo() : 0));
    }

    final int getNetSdkChannelNo() {
        // Only mode 4 with a device maps the channel for the net SDK. channelRetried is passed so
        // that the retry after error 330004 can request the other mapping.
        return this.playBackMode == 4 && this.deviceInfo != null ? this.deviceInfo.toSdkChannelNo(this.getChannelNo(), this.channelRetried) : this.getChannelNo();
    }

    @Override
    public final void setPlayFiles(RemotePlayBackFile playBackFile, List<RemoteFileInfo> remoteFiles, List<CloudFile> cloudFiles) {
        this.playBackFile = playBackFile;
        this.remoteFiles = remoteFiles;
        this.cloudFiles = cloudFiles;
    }

    final void waitForSurface() {
        int waitCount;
        // At most 100 rounds of 100 ms, about 10 s. The loop ends early once the surface is valid
        // and free, or when playback stops. The caller must check the surface again afterwards.
        for (waitCount = 0; (!this.isSurfaceValid() || this.playerSdk.isSurfaceInUse(this.mSurface)) && !this.stopped && waitCount < 100; ++waitCount) {
            LogUtil.debugLog("MediaPlayback", this + ":" + this.getSerial() + "/" + this.getChannelNo() + " waitting for surfaceview " + (this.mSurface == null ? "not create," : "is playing,") + "waitCount:" + waitCount + ",mStopStatus:" + this.stopped);

            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    private void applyDisplay(Object surface) {
        if (this.player != null) {
            if (surface != null) {
                // SurfaceTexture goes to setDisplayEx and SurfaceHolder to setDisplay. A null
                // surface clears the display.
                if (surface instanceof SurfaceTexture) {
                    this.player.setDisplayEx((SurfaceTexture) surface);
                } else if (surface instanceof SurfaceHolder) {
                    this.player.setDisplay((SurfaceHolder) surface);
                }
            } else {
                this.player.setDisplay((SurfaceHolder) null);
            }
        }

    }

    @Override
    public final boolean isSurfaceValid() {
        boolean valid;
        if (this.mSurface == null) {
            valid = false;
        } else {
            Surface surface = null;
            if (this.mSurface instanceof SurfaceTexture) {
                // A temporary Surface is wrapped around the texture only for the validity check
                // and is released below. A holder's own surface is not released because the holder
                // owns it.
                surface = new Surface((SurfaceTexture) this.mSurface);
            } else if (this.mSurface instanceof SurfaceHolder) {
                surface = ((SurfaceHolder) this.mSurface).getSurface();
            }

            if (surface != null && surface.isValid()) {
                valid = true;
            } else {
                LogUtil.debugLog("MediaPlayback", this + ":" + this.getSerial() + "/" + this.getChannelNo() + " is not valid");
                valid = false;
            }
            if (surface != null && this.mSurface instanceof SurfaceTexture) {
                surface.release();
            }
        }

        return valid;
    }

    private void playNextFile(final int errorCode) {
        LogUtil.debugLog("MediaPlayback", this + ":" + this.getSerial() + "/" + this.getChannelNo() + " playNextFile:" + errorCode);
        // Set right away, before the background task runs, so a size-changed event that arrives
        // meanwhile sees the file change in progress.
        this.isPlayCompleted = true;
        ThreadManager.getBackgroundPool().execute(new Runnable() {
            @Override
            public final void run() {
                if (!PlaybackPlayer.this.stopped) {
                    synchronized (PlaybackPlayer.this) {
                        // The old player is stopped and cleared before startPlay, because
                        // doStartPlay throws if player is still set.
                        PlaybackPlayer.this.stopPlay();
                        // checkPlayNextFile may replace playBackFile, or send a finish message and
                        // return false, in which case nothing restarts.
                        if (PlaybackPlayer.this.checkPlayNextFile(errorCode)) {
                            try {
                                PlaybackPlayer.this.player = null;
                                PlaybackPlayer.this.startPlay();
                            } catch (BaseException e) {
                                PlaybackPlayer.this.handlePlayFail(e.getErrorCode());
                            }
                        }

                    }
                }
            }
        });
    }

    private boolean checkPlayNextFile(int errorCode) {
        // Cloud files take precedence. The time-based lookup runs first, and the index neighbour
        // is used only if it finds nothing.
        CloudFile currentCloudFile = this.playBackFile.cloudFile;
        RemoteFileInfo currentRemoteFile = this.playBackFile.deviceFile;
        boolean result;
        if (currentCloudFile != null) {
            RemotePlayBackFile nextFile = this.getNextPlayBackFile(true);
            if (nextFile == null) {
                int index = this.playBackFile.fileIndex;
                // The index neighbour fileIndex + 1 is used only when it exists. Example: with 3 cloud
                // files and fileIndex = 2, 2 >= 3 - 1, so playback finishes instead.
                if (this.cloudFiles == null || this.cloudFiles.size() == 0 || index >= this.cloudFiles.size() - 1) {
                    LogUtil.debugLog("MediaPlayback", this + ":" + this.getSerial() + "/" + this.getChannelNo() + " checkPlayNextFile CloudFileList null");
                    this.sendPlayFinish(errorCode);
                    return false;
                }
                LogUtil.debugLog("MediaPlayback", this + ":" + this.getSerial() + "/" + this.getChannelNo() + " checkPlayNextFile cloud index:" + (index + 1));
                nextFile = new RemotePlayBackFile();
                CloudFile nextCloudFile = nextFile.cloudFile = this.cloudFiles.get(index + 1);
                index++;
                nextFile.fileIndex = index;
                // The neighbour's startTime comes from the cloud file's own start time, and endTime is carried
                // over from the current playBackFile.
                nextFile.startTime = DateTimeUtil.parseDeviceTime(nextCloudFile.getStartTime());
                nextFile.endTime = this.playBackFile.endTime;
            } else if (nextFile.cloudFile == null) {
                LogUtil.debugLog("MediaPlayback", this + ":" + this.getSerial() + "/" + this.getChannelNo() + " checkPlayNextFile CloudFile null");
                this.sendPlayFinish(errorCode);
                return false;
            }
            result = this.checkNextFileTime(nextFile);
        } else if (currentRemoteFile != null) {
            RemotePlayBackFile nextFile = this.getNextPlayBackFile(false);
            if (nextFile == null) {
                int index = this.playBackFile.fileIndex;
                if (this.remoteFiles == null || this.remoteFiles.size() == 0 || index >= this.remoteFiles.size() - 1) {
                    LogUtil.debugLog("MediaPlayback", this + ":" + this.getSerial() + "/" + this.getChannelNo() + " checkPlayNextFile FileList null");
                    this.sendPlayFinish(errorCode);
                    return false;
                }
                LogUtil.debugLog("MediaPlayback", this + ":" + this.getSerial() + "/" + this.getChannelNo() + " checkPlayNextFile file index:" + (index + 1));
                nextFile = new RemotePlayBackFile();
                // A remote neighbour starts at its own startTime. The stop time is still the
                // overall request end carried in playBackFile.endTime.
                nextFile.startTime = (nextFile.deviceFile = this.remoteFiles.get(index + 1)).startTime;
                nextFile.fileIndex = index + 1;
                nextFile.endTime = this.playBackFile.endTime;
            } else if (nextFile.deviceFile == null) {
                LogUtil.debugLog("MediaPlayback", this + ":" + this.getSerial() + "/" + this.getChannelNo() + " checkPlayNextFile RemoteFileInfo null");
                this.sendPlayFinish(errorCode);
                return false;
            }
            result = this.checkNextFileTime(nextFile);
        } else {
            LogUtil.debugLog("MediaPlayback", this + ":" + this.getSerial() + "/" + this.getChannelNo() + " checkPlayNextFile File null");
            this.sendPlayFinish(errorCode);
            result = false;
        }
        return result;
    }

    private boolean isOsdTimeInRange(EZMediaPlayer.EZOSDTime time) {
        boolean inRange;
        if (time == null) {
            // A missing OSD time counts as in range, so playback does not finish without a
            // reading.
            inRange = true;
        } else {
            Calendar osdCalendar = Calendar.getInstance();
            // EZOSDTime months start at 1, while Calendar months start at 0, hence the -1. Seconds
            // are set but milliseconds keep the current clock's value.
            osdCalendar.set(time.year, time.month - 1, time.day, time.hour, time.min, time.sec);
            LogUtil.debugLog("MediaPlayback", this + ":" + this.getSerial() + "/" + this.getChannelNo() + " isOSDTimeFinish:" + osdCalendar);

            // Out of range when the OSD time is more than the tolerance before playBackFile.startTime, or
            // more than the tolerance after playBackFile.endTime. Example in mode 2 (2000 ms): startTime is
            // 10:00:00 and the OSD is 09:59:57. Then 10:00:00 > 09:59:59, so it is out of range.
            if (this.playBackFile != null && this.playBackFile.startTime != null && this.playBackFile.startTime.getTimeInMillis() > osdCalendar.getTimeInMillis() + (long) this.getOsdTolerance()) {
                inRange = false;
            } else {
                inRange = this.playBackFile != null && this.playBackFile.endTime != null && this.playBackFile.endTime.getTimeInMillis() + (long) this.getOsdTolerance() < osdCalendar.getTimeInMillis() ? false : true;
            }
        }

        return inRange;
    }

    private void handlePlayError(final int errorCode) {
        LogUtil.debugLog("MediaPlayback", this + ":" + this.getSerial() + "/" + this.getChannelNo() + " mPlayBackMode:" + this.playBackMode + ", mLanRetryed:" + this.lanRetried);
        // started is cleared so that a later stopPlay does not also mark the local event with -2.
        this.started = false;
        this.started = false;

        // Only net SDK playback records the failure on the device link and the local event. For
        // other playback the event is dropped unlogged.
        if (this.isNetSdkPlayback() && this.netInitParam != null) {
            Utils.updateDeviceLink(this.deviceInfo, errorCode, this.loginResult);
            if (this.localPlayEvent != null) {
                this.localPlayEvent.failed = 1;
                this.localPlayEvent.errorCode = errorCode;
            }
        } else {
            this.localPlayEvent = null;
        }

        // Mode 4 gets one automatic restart. Because lanRetried is now true, doStartPlay skips the
        // LAN login branch and builds a stream client initParam. For example, a failed LAN play of
        // a device file retries through createInitParam with source 2 and a 30 s timeout.
        if (this.playBackMode == 4 && !this.lanRetried) {
            this.lanRetried = true;
            ThreadManager.getBackgroundPool().execute(new Runnable() {
                @Override
                public final void run() {
                    if (!PlaybackPlayer.this.stopped) {
                        synchronized (PlaybackPlayer.this) {
                            PlaybackPlayer.this.stopPlay();
                            try {
                                PlaybackPlayer.this.player = null;
                                PlaybackPlayer.this.startPlay();
                            } catch (BaseException e) {
                                PlaybackPlayer.this.handlePlayFail(e.getErrorCode());
                            }

                        }
                    }
                }
            });
        } else {
            // Final failure: playback is marked stopped, the report is closed, and message 205
            // carries the error code.
            this.markStopped();
            this.playBackReportInfo.markStop();
            this.sendMessage(205, errorCode, 0);
            LogUtil.debugLog("MediaPlayback", this + ":" + this.getSerial() + "/" + this.getChannelNo() + " sendPlayFailMsg:" + errorCode);
        }

    }

    private boolean checkNextFileTime(RemotePlayBackFile nextFile) {
        boolean valid = false;
        // A missing candidate, or one with no file attached, ends in message 201.
        if (nextFile != null && (nextFile.cloudFile != null || nextFile.deviceFile != null)) {
            LogUtil.debugLog("MediaPlayback", this + ":" + this.getSerial() + "/" + this.getChannelNo() + " checkNextPlayFileTime old start time:" + this.playBackFile.startTime.toString());
            LogUtil.debugLog("MediaPlayback", this + ":" + this.getSerial() + "/" + this.getChannelNo() + " checkNextPlayFileTime start time:" + nextFile.startTime.toString());
            LogUtil.debugLog("MediaPlayback", this + ":" + this.getSerial() + "/" + this.getChannelNo() + " checkNextPlayFileTime stop time:" + nextFile.endTime.toString());
            // The candidate is accepted only when its start is strictly later than the current
            // playBackFile.startTime and not later than its own endTime. Example: current startTime is 10:00:00 and
            // candidate startTime is 10:00:00, so the candidate is rejected. On rejection playBackFile is
            // still replaced and 201 is sent. Returning false keeps the caller from starting it.
            if (this.playBackFile.startTime.getTimeInMillis() < nextFile.startTime.getTimeInMillis() && nextFile.startTime.getTimeInMillis() <= nextFile.endTime.getTimeInMillis()) {
                valid = true;
                this.playBackFile = nextFile;
            } else {
                LogUtil.debugLog("MediaPlayback", this + ":" + this.getSerial() + "/" + this.getChannelNo() + " checkNextPlayFileTime time error");
                this.playBackFile = nextFile;
                this.sendMessage(201, 0, 0);
            }
        } else {
            LogUtil.debugLog("MediaPlayback", this + ":" + this.getSerial() + "/" + this.getChannelNo() + " checkNextPlayFileTime File null");
            this.sendMessage(201, 0, 0);
        }

        return valid;
    }

    final void sendPlayFinish(int errorCode) {
        // Message 201 is the default outcome, and a zero error code always yields 201.
        int what = 201;
        if (errorCode != 0) {
            Calendar nextTime = this.getNextPlayTime();
            // With a nonzero error, 205 is sent only when there is no next time or the next time
            // is not past playBackFile.endTime. Otherwise the error is reported as 201. Example in mode
            // 0: playBackFile.endTime is 12:00:00 and the last OSD is 11:59:55. The next time is
            // 11:59:55 + 10 s = 12:00:05, which is past 12:00:00, so 201 is sent. When nextTime is
            // non-null this reads playBackFile.endTime, so that value must be set.
            if (nextTime == null || nextTime.getTimeInMillis() <= this.playBackFile.endTime.getTimeInMillis()) {
                what = 205;
            }
        }

        // The event is logged before markStopped, because markStopped turns every pending
        // background task into a no-op.
        this.releaseEventLog();
        this.markStopped();
        this.playBackReportInfo.markStop();
        this.sendMessage(what, errorCode, 0);
        LogUtil.infoLog("MediaPlayback", this + ":" + this.getSerial() + "/" + this.getChannelNo() + " sendPlayFinishMsg:" + what);
    }

    /**
     * Picks the file that should play after the current position. The next time is the OSD time
     * plus the tolerance. Each result copies playBackFile.endTime unchanged and records the list index
     * in fileIndex. The method returns null when there is no next time, or when no listed file covers or
     * follows it.
     */
    private RemotePlayBackFile getNextPlayBackFile(boolean cloudFirst) {
        Calendar nextTime = this.getNextPlayTime();
        RemotePlayBackFile nextFile;
        if (nextTime == null) {
            nextFile = null;
        } else {
            nextFile = new RemotePlayBackFile();
            CloudFile currentCloudFile = this.playBackFile.cloudFile;
            RemoteFileInfo currentRemoteFile = this.playBackFile.deviceFile;
            Calendar stopTime = this.playBackFile.endTime;
            LogUtil.debugLog("MediaPlayback", this + ":" + this.getSerial() + "/" + this.getChannelNo() + " getNextPlayBackFile startTime:" + nextTime.toString());
            // The current remote file still runs past the next time, so playback continues in the
            // same file from that time.
            if (currentRemoteFile != null && currentRemoteFile.stopTime.getTimeInMillis() > nextTime.getTimeInMillis()) {
                nextFile.startTime = nextTime;
                nextFile.deviceFile = currentRemoteFile;
                nextFile.endTime = stopTime;
                nextFile.fileIndex = this.playBackFile.fileIndex;
            } else if (currentCloudFile == null || DateTimeUtil.parseDeviceTime(currentCloudFile.getStopTime()).getTimeInMillis() <= nextTime.getTimeInMillis()) {
                int index;
                RemoteFileInfo remoteFile;
                CloudFile cloudFile;
                // first look for a file that contains the next time
                if (cloudFirst) {
                    if (this.cloudFiles != null && this.cloudFiles.size() > 0) {
                        for (index = 0; index < this.cloudFiles.size(); ++index) {
                            cloudFile = this.cloudFiles.get(index);
                            if (DateTimeUtil.parseDeviceTime(cloudFile.getStartTime()).getTimeInMillis() <= nextTime.getTimeInMillis() && nextTime.getTimeInMillis() < DateTimeUtil.parseDeviceTime(cloudFile.getStopTime()).getTimeInMillis()) {
                                nextFile.startTime = nextTime;
                                nextFile.endTime = stopTime;
                                nextFile.cloudFile = cloudFile;
                                nextFile.fileIndex = index;
                                return nextFile;
                            }
                        }
                    }

                    if (this.remoteFiles != null && this.remoteFiles.size() > 0) {
                        for (index = 0; index < this.remoteFiles.size(); ++index) {
                            remoteFile = this.remoteFiles.get(index);
                            if (remoteFile.startTime.getTimeInMillis() <= nextTime.getTimeInMillis() && nextTime.getTimeInMillis() < remoteFile.stopTime.getTimeInMillis()) {
                                nextFile.startTime = nextTime;
                                nextFile.deviceFile = remoteFile;
                                nextFile.endTime = stopTime;
                                nextFile.fileIndex = index;
                                return nextFile;
                            }
                        }
                    }
                } else {
                    if (this.remoteFiles != null && this.remoteFiles.size() > 0) {
                        for (index = 0; index < this.remoteFiles.size(); ++index) {
                            remoteFile = this.remoteFiles.get(index);
                            if (remoteFile.startTime.getTimeInMillis() <= nextTime.getTimeInMillis() && nextTime.getTimeInMillis() < remoteFile.stopTime.getTimeInMillis()) {
                                nextFile.startTime = nextTime;
                                nextFile.deviceFile = remoteFile;
                                nextFile.endTime = stopTime;
                                nextFile.fileIndex = index;
                                return nextFile;
                            }
                        }
                    }

                    if (this.cloudFiles != null && this.cloudFiles.size() > 0) {
                        for (index = 0; index < this.cloudFiles.size(); ++index) {
                            cloudFile = this.cloudFiles.get(index);
                            if (DateTimeUtil.parseDeviceTime(cloudFile.getStartTime()).getTimeInMillis() <= nextTime.getTimeInMillis() && nextTime.getTimeInMillis() < DateTimeUtil.parseDeviceTime(cloudFile.getStopTime()).getTimeInMillis()) {
                                nextFile.startTime = nextTime;
                                nextFile.endTime = stopTime;
                                nextFile.cloudFile = cloudFile;
                                nextFile.fileIndex = index;
                                return nextFile;
                            }
                        }
                    }
                }

                // otherwise take the first file starting after the next time within the list span
                boolean inCloudSpan;
                boolean inRemoteSpan;
                Calendar firstStart;
                // Each list's span runs from its first element's start to its last element's stop.
                // The span equals the covered interval only when the list is in time order.
                if (cloudFirst) {
                    if (this.cloudFiles != null && this.cloudFiles.size() > 0) {
                        firstStart = DateTimeUtil.parseDeviceTime(this.cloudFiles.get(0).getStartTime());
                        Calendar lastStop = DateTimeUtil.parseDeviceTime(this.cloudFiles.get(this.cloudFiles.size() - 1).getStopTime());
                        inCloudSpan = firstStart.getTimeInMillis() <= nextTime.getTimeInMillis() && lastStop.getTimeInMillis() > nextTime.getTimeInMillis();
                    } else {
                        inCloudSpan = false;
                    }

                    if (this.remoteFiles != null && this.remoteFiles.size() > 0) {
                        Calendar remoteFirstStart = this.remoteFiles.get(0).startTime;
                        Calendar remoteLastStop = this.remoteFiles.get(this.remoteFiles.size() - 1).stopTime;
                        inRemoteSpan = remoteFirstStart.getTimeInMillis() <= nextTime.getTimeInMillis() && remoteLastStop.getTimeInMillis() > nextTime.getTimeInMillis();
                    } else {
                        inRemoteSpan = false;
                    }
                } else {
                    if (this.remoteFiles != null && this.remoteFiles.size() > 0) {
                        Calendar remoteFirstStart = this.remoteFiles.get(0).startTime;
                        Calendar remoteLastStop = this.remoteFiles.get(this.remoteFiles.size() - 1).stopTime;
                        inRemoteSpan = remoteFirstStart.getTimeInMillis() <= nextTime.getTimeInMillis() && remoteLastStop.getTimeInMillis() > nextTime.getTimeInMillis();
                    } else {
                        inRemoteSpan = false;
                    }

                    if (this.cloudFiles != null && this.cloudFiles.size() > 0) {
                        firstStart = DateTimeUtil.parseDeviceTime(this.cloudFiles.get(0).getStartTime());
                        Calendar lastStop = DateTimeUtil.parseDeviceTime(this.cloudFiles.get(this.cloudFiles.size() - 1).getStopTime());
                        inCloudSpan = firstStart.getTimeInMillis() <= nextTime.getTimeInMillis() && lastStop.getTimeInMillis() > nextTime.getTimeInMillis();
                    } else {
                        inCloudSpan = false;
                    }
                }

                // The cloud span is tested before the remote span whatever cloudFirst says.
                if (inCloudSpan) {
                    for (index = 0; index < this.cloudFiles.size(); ++index) {
                        cloudFile = this.cloudFiles.get(index);
                        Calendar startTime = DateTimeUtil.parseDeviceTime(cloudFile.getStartTime());
                        // The first file starting at or after the next time is chosen, and it
                        // starts at its own start. Example: next time 10:05:00 with files
                        // 10:00-10:04 and 10:06-10:10 gives the second file from 10:06:00,
                        // skipping the gap.
                        if (nextTime.getTimeInMillis() <= startTime.getTimeInMillis()) {
                            nextFile.startTime = startTime;
                            nextFile.cloudFile = cloudFile;
                            nextFile.endTime = stopTime;
                            nextFile.fileIndex = index;
                            return nextFile;
                        }
                    }
                } else if (inRemoteSpan) {
                    for (index = 0; index < this.remoteFiles.size(); ++index) {
                        remoteFile = this.remoteFiles.get(index);
                        if (nextTime.getTimeInMillis() <= remoteFile.startTime.getTimeInMillis()) {
                            nextFile.startTime = remoteFile.startTime;
                            nextFile.deviceFile = remoteFile;
                            nextFile.endTime = stopTime;
                            nextFile.fileIndex = index;
                            return nextFile;
                        }
                    }
                }

                // The next time lies outside both spans, or no file starts after it, so there is
                // nothing to play.
                nextFile = null;
            } else {
                // The current cloud file still covers the next time, so playback resumes inside it
                // at that time.
                nextFile.startTime = nextTime;
                nextFile.endTime = stopTime;
                nextFile.cloudFile = currentCloudFile;
                nextFile.fileIndex = this.playBackFile.fileIndex;
            }
        }

        return nextFile;
    }

    private void refreshTokens(final boolean restart) {
        ThreadManager.getBackgroundPool().execute(new Runnable() {
            @Override
            public final void run() {
                if (!PlaybackPlayer.this.stopped) {
                    // Cached tokens are cleared before fetching, so the list read below holds only
                    // freshly fetched tokens.
                    PlaybackPlayer.this.mCloudApiMgr.clearTokens2();
                    PlaybackPlayer.this.mCloudApiMgr.fetchTokens();
                    List tokens = PlaybackPlayer.this.mCloudApiMgr.getTokens();
                    if (tokens != null && tokens.size() > 0) {
                        String[] tokenArray = (String[]) tokens.toArray(new String[tokens.size()]);
                        // Every fetched token is passed to the shared stream client, so the new
                        // tokens apply to the client used by all players.
                        PlaybackPlayer.this.playerSdk.getStreamClient().setTokens(tokenArray);
                        if (restart && PlaybackPlayer.this.player != null) {
                            PlaybackPlayer.this.restartPlay();
                        }
                    } else {
                        int pendingCount = PlaybackPlayer.this.mCloudApiMgr.takePendingCount();
                        // With no tokens, the count from takePendingCount is used as the error
                        // code when it is nonzero. Otherwise 260008 is reported.
                        handlePlayError(pendingCount != 0 ? pendingCount : 260008);
                    }
                }
            }
        });
    }

    /**
     * Stops and starts the same player with the data source already set. stopped is tested again
     * between the calls because markStopped does not take this lock.
     */
    final synchronized void restartPlay() {
        if (this.player != null && !this.stopped) {
            LogUtil.debugLog("MediaPlayback", this + ":" + this.getSerial() + "/" + this.getChannelNo() + " restartPlay");
            this.player.stop();
            if (!this.stopped) {
                this.player.start();
            }
        }

    }

    @Override
    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final synchronized void startPlay() throws BaseException {
        this.doStartPlay();
    }

    @Override
    public final void setConvertPara(ConvertStreamPara convertPara) {
        this.convertPara = convertPara;
    }

    private synchronized void doStartPlay() throws BaseException {
        // Precondition: a file must be set and no player may exist. Both failures throw code
        // 400001, so a caller restarting must run stopPlay and clear player first.
        if (this.playBackFile == null || this.player != null) {
            throw new InnerException("player is null", 400001);
        }

        // A stopped instance returns silently without creating a player.
        if (this.stopped) {
            return;
        }

        this.playBackReportInfo.markStart(System.currentTimeMillis());
        LogUtil.infoLog("MediaPlayback", this + ":" + this.getSerial() + "/" + this.getChannelNo() + " startPlay start time:" + PlayBackReportInfo.currentTimeText());
        // Message 215 goes out before any setup, so the listener learns of the start even if setup
        // later fails.
        this.sendMessage(215, 0, 0);
        String loginStatus = "";
        if (this.deviceInfo != null) {
            loginStatus = ", LastLoginStatus:" + this.deviceInfo.isLanLoginOk();
        }

        LogUtil.debugLog("MediaPlayback", this + ":" + this.getSerial() + "/" + this.getChannelNo() + " createEZMediaPlayer mPlayBackMode:" + this.playBackMode + ", mLanRetryed:" + this.lanRetried + loginStatus);
        // With a FEC surface manager the FEC player is created and attached to it. Otherwise a
        // plain player is used. Both take the shared stream client.
        if (this.fecSurfaceManager != null) {
            EZFECMediaPlayer fecPlayer = new EZFECMediaPlayer(this.playerSdk.getStreamClient());
            this.player = fecPlayer;
            this.fecSurfaceManager.attachPlayer(fecPlayer, 2);
        } else {
            this.player = new EZMediaPlayer(this.playerSdk.getStreamClient());
        }

        // Sound state and both parameter objects are reset per start, so nothing from the previous
        // file's setup leaks into this one.
        this.soundOn = false;
        this.netInitParam = null;
        this.initParam = null;
        // LAN path: a device file in mode 3, or in mode 4 before its one LAN retry is used up.
        if (this.playBackFile.deviceFile != null && (this.playBackMode == 3 || this.playBackMode == 4 && !this.lanRetried)) {
            if (this.getActiveDeviceInfo() != null && this.cameraInfo != null) {
                int userId = -1;
                // Login runs always in mode 3, and in mode 4 only when deviceInfo.isLanLoginOk() is true.
                // loginResult becomes 2 when lanLogin returns the same user id as deviceInfo.sdkUserId, 0 for a
                // different id, and 1 when lanLogin throws.
                if (this.playBackMode == 3 || this.playBackMode == 4 && this.deviceInfo != null && this.deviceInfo.isLanLoginOk()) {
                    try {
                        int lastUserId = this.deviceInfo.sdkUserId;
                        userId = this.getActiveDeviceInfo().lanLogin(this.cameraInfo.getChannelNo());
                        this.loginResult = userId == lastUserId ? 2 : 0;
                        this.netLoginDone = true;
                    } catch (HCNetSDKException e) {
                        e.printStackTrace();
                        this.loginResult = 1;
                        if (this.playBackMode == 3) {
                            // In mode 3 a failed login aborts the start by rethrowing to the
                            // caller. In mode 4 it is only recorded, and userId stays -1.
                            throw e;
                        }

                        if (this.playBackMode == 4) {
                            Utils.updateDeviceLink(this.deviceInfo, e.getErrorCode(), this.loginResult);
                        }
                    }
                } else if (this.playBackMode == 4) {
                    // Mode 4 without a good LAN login only asks the device to recheck in the
                    // background. This start goes on with userId -1, so it takes the initParam
                    // branch below.
                    ThreadManager.getBackgroundPool().execute(new Runnable() {
                        @Override
                        public final void run() {
                            if (PlaybackPlayer.this.deviceInfo != null && PlaybackPlayer.this.cameraInfo != null && !PlaybackPlayer.this.stopped) {
                                PlaybackPlayer.this.deviceInfo.recheckLanLogin();
                            }
                        }
                    });
                }

                // A net SDK source is built whenever a login was attempted (mode 3) or produced a
                // user id (mode 4). Mode 4 with userId -1 falls back to stream client playback.
                if (this.playBackMode != 4 || userId != -1) {
                    this.netInitParam = this.getActiveDeviceInfo().createInitParam(this.cameraInfo, 2, 10);
                    this.netInitParam.iNetSDKUserId = userId;
                    // cameraInfo.getVideoLevel() == 2 gives stream type 1, and any other value gives 2. The
                    // key frame request after start chooses NET_DVR_MakeKeyFrame or
                    // NET_DVR_MakeKeyFrameSub from this same value.
                    this.netInitParam.iStreamType = this.cameraInfo.getVideoLevel() == 2 ? 1 : 2;
                    this.netInitParam.iChannelNumber = this.getChannelNo();
                    this.netInitParam.iNetSDKChannelNumber = this.getNetSdkChannelNo();
                } else {
                    // Inside this branch a device file is always set, so the source is always 2.
                    // The timeout is 10 s in mode 2 and 30 s otherwise.
                    this.initParam = this.getActiveDeviceInfo().createInitParam(this.cameraInfo, this.playBackFile.deviceFile != null ? 2 : 3, this.playBackMode == 2 ? 10 : 30);
                    this.initParam.iChannelNumber = this.getChannelNo();
                }
            }
        } else if (this.getActiveDeviceInfo() != null && this.cameraInfo != null) {
            // Used when the LAN path does not apply and a device is known. A device file gives
            // source 2 and a cloud file gives source 3.
            this.initParam = this.getActiveDeviceInfo().createInitParam(this.cameraInfo, this.playBackFile.deviceFile != null ? 2 : 3, this.playBackMode == 2 ? 10 : 30);
            this.initParam.iChannelNumber = this.getChannelNo();
        } else {
            // No device is bound, so the parameters are built by hand from the session, the
            // hardware code and the serial. iStreamTimeOut is in ms: mode 2 gives 10 * 1000 =
            // 10000.
            int streamSource = this.playBackFile.deviceFile != null ? 2 : 3;
            int timeoutSeconds = this.playBackMode == 2 ? 10 : 30;
            String sessionId = CloudApiClient.getInstance().sessionId;
            // An empty session id is sent as the literal "NULL".
            String clientSession = TextUtils.isEmpty(sessionId) ? "NULL" : sessionId;

            InitParam param = new InitParam();
            param.iStreamInhibit = 0;
            param.iStreamTimeOut = timeoutSeconds * 1000;
            param.szHardwareCode = this.deviceCodeManager.getHardwareCode();
            param.iStreamSource = streamSource;
            param.iStreamType = 1;
            param.iChannelNumber = this.getChannelNo();
            param.szDevSerial = this.getSerial();
            param.szClientSession = clientSession;
            param.iClnType = 361;
            if (this.getActiveDeviceInfo() != null) {
                param.iChannelCount = this.getActiveDeviceInfo().getSupportChannelNum();
            }

            // The report takes the serial and channel actually used here, since bindDevice did not
            // fill them.
            this.playBackReportInfo.deviceSerial = param.szDevSerial;
            this.playBackReportInfo.channelNo = param.iChannelNumber;
            this.initParam = param;
        }

        if (this.initParam != null) {
            // Speed applies only to initParam. The net SDK path leaves netInitParam's speed
            // unchanged.
            this.initParam.iPlaybackSpeed = this.playbackSpeed;
        }

        PlayBackReportInfo reportInfo = this.playBackReportInfo;
        DeviceModel deviceModel;
        if (this.getActiveDeviceInfo() != null) {
            deviceModel = this.getActiveDeviceInfo().getDeviceModel();
        } else {
            deviceModel = null;
        }

        // isCloudStream reads initParam, so it must be set before this point. On the net SDK path
        // initParam is null and a cloud value is never reported. A null device model leaves playType
        // unchanged.
        if (this.isCloudStream()) {
            reportInfo.playType = 9;
        } else if (deviceModel != null) {
            switch (deviceModel) {
                case N1:
                    reportInfo.playType = 1;
                    break;
                case R1:
                    reportInfo.playType = 2;
                    break;
                case R2:
                    reportInfo.playType = 3;
                    break;
                case X2:
                    reportInfo.playType = 4;
                    break;
                case X3:
                    reportInfo.playType = 5;
                    break;
                case D1:
                    reportInfo.playType = 6;
                    break;
                case DVR:
                case OTHER:
                    reportInfo.playType = 7;
                    break;
                case X4_108P:
                case X4_116P:
                case X5_104T:
                case X5_108T:
                case X5_116T:
                    reportInfo.playType = 8;
                    break;
                default:
                    reportInfo.playType = 0;
            }
        }

        this.player.setOnErrorListener(this.errorListener);
        this.player.setOnInfoListener(this.infoListener);
        this.player.setCompletionListener(this.completionListener);
        if (this.playBackFile != null && this.initParam != null) {
            CloudFile cloudFile = this.playBackFile.cloudFile;
            if (cloudFile != null) {
                String downLoadPath = cloudFile.getDownLoadPath();
                // A missing address is fetched once from the cloud API. fetchCloudDownloadPath
                // fills the same CloudFile object when it succeeds.
                if (TextUtils.isEmpty(downLoadPath)) {
                    String serial = this.getSerial();
                    this.getChannelNo();
                    // The channel number is read but its value is not used.
                    if (this.fetchCloudDownloadPath(cloudFile, serial) == 0) {
                        downLoadPath = cloudFile.getDownLoadPath();
                    }
                }

                if (!TextUtils.isEmpty(downLoadPath)) {
                    // Only the form host:port with exactly one colon is used. A host that fails
                    // Utils.isIpv4Address goes through AppManager.resolveHost, and the port is set only when
                    // Utils.isValidPort accepts it.
                    String[] hostAndPort = downLoadPath.split(":");
                    if (hostAndPort.length == 2) {
                        if (!Utils.isIpv4Address(hostAndPort[0])) {
                            this.initParam.szCloudServerIP = AppManager.resolveHost(hostAndPort[0]);
                        } else {
                            this.initParam.szCloudServerIP = hostAndPort[0];
                        }

                        if (Utils.isValidPort(hostAndPort[1])) {
                            this.initParam.iCloudServerPort = Integer.parseInt(hostAndPort[1]);
                        }
                    }
                }
            }
        }

        // The key is picked by comparing a double MD5 of a candidate password with the file's
        // checksum. The device password getEncryptKey() is tried first, then keyDevice.cloudRecordKey for cloud files or
        // keyDevice.deviceRecordKey for remote files. When a file is encrypted and neither matches, 207 is sent
        // with the file.
        if (this.initParam != null) {
            boolean keyReady;
            CloudFile cloudFile;
            RemoteFileInfo remoteFile;
            if (this.getFallbackDeviceInfo() != null) {
                DeviceInfoEx keyDevice = this.getFallbackDeviceInfo();
                if (keyDevice != null && this.playBackFile != null && this.initParam != null) {
                    // Both keys are cleared first, so a key from the previous file is never reused
                    // for this one.
                    this.secretKey = null;
                    this.initParam.szPermanetkey = null;
                    cloudFile = this.playBackFile.cloudFile;
                    remoteFile = this.playBackFile.deviceFile;
                    if (cloudFile != null) {
                        if (cloudFile.getCrypt() != 0 && !TextUtils.isEmpty(cloudFile.getKeyChecksum())) {
                            String password = keyDevice.getEncryptKey();
                            // A password matches when the MD5 of its MD5 equals the file's
                            // checksum, ignoring case. The checksum itself, not the password,
                            // becomes szPermanetkey.
                            String passwordChecksum = MD5Util.md5(MD5Util.md5(password));
                            String cloudPassword = keyDevice.cloudRecordKey;
                            String cloudPasswordChecksum = MD5Util.md5(MD5Util.md5(cloudPassword));
                            if (!TextUtils.isEmpty(password) && passwordChecksum.equalsIgnoreCase(cloudFile.getKeyChecksum())) {
                                this.initParam.szPermanetkey = cloudFile.getKeyChecksum();
                                this.secretKey = password;
                                keyReady = true;
                            } else if (TextUtils.isEmpty(cloudPassword) || !cloudPasswordChecksum.equalsIgnoreCase(cloudFile.getKeyChecksum())) {
                                // No candidate matched, so 207 carries the file to the Handler and
                                // this start returns without starting the player.
                                this.sendMessageObject(207, cloudFile);
                                keyReady = false;
                            } else {
                                this.initParam.szPermanetkey = cloudFile.getKeyChecksum();
                                this.secretKey = cloudPassword;
                                keyReady = true;
                            }
                        } else {
                            keyReady = true;
                        }
                    } else if (remoteFile != null) {
                        if (remoteFile.encrypted != 0 && !TextUtils.isEmpty(remoteFile.keyChecksum)) {
                            String password = keyDevice.getEncryptKey();
                            String passwordChecksum = MD5Util.md5(MD5Util.md5(password));
                            String localPassword = keyDevice.deviceRecordKey;
                            String localPasswordChecksum = MD5Util.md5(MD5Util.md5(localPassword));
                            if (!TextUtils.isEmpty(password) && passwordChecksum.equalsIgnoreCase(remoteFile.keyChecksum)) {
                                this.initParam.szPermanetkey = remoteFile.keyChecksum;
                                this.secretKey = password;
                                keyReady = true;
                            } else if (TextUtils.isEmpty(localPassword) || !localPasswordChecksum.equalsIgnoreCase(remoteFile.keyChecksum)) {
                                this.sendMessageObject(207, remoteFile);
                                keyReady = false;
                            } else {
                                this.initParam.szPermanetkey = remoteFile.keyChecksum;
                                this.secretKey = localPassword;
                                keyReady = true;
                            }
                        } else {
                            // An unencrypted remote file still gets keyDevice.getPermanentKey() as permanent
                            // key and getEncryptKey() as secret key when keyDevice.getEncryptStatus() is 1 and getEncryptKey() is
                            // non-null.
                            if (remoteFile.encrypted == 0 && keyDevice.getEncryptStatus() == 1 && keyDevice.getEncryptKey() != null) {
                                this.initParam.szPermanetkey = keyDevice.getPermanentKey();
                                this.secretKey = keyDevice.getEncryptKey();
                            }
                            keyReady = true;
                        }
                    } else {
                        keyReady = true;
                    }
                } else {
                    keyReady = false;
                }

                // The early return leaves the new player assigned but never started. A later
                // startPlay throws 400001 until stopPlay runs and player is cleared.
                if (!keyReady) {
                    return;
                }
            } else {
                if (this.playBackFile != null && this.initParam != null) {
                    this.secretKey = null;
                    this.initParam.szPermanetkey = null;
                    cloudFile = this.playBackFile.cloudFile;
                    remoteFile = this.playBackFile.deviceFile;
                    if (cloudFile != null) {
                        if (cloudFile.getCrypt() != 0 && !TextUtils.isEmpty(cloudFile.getKeyChecksum())) {
                            // With no device there is no password. The isEmpty test on the null
                            // password sends an encrypted file with a checksum to the 207 branch.
                            String password = null;
                            String passwordChecksum = MD5Util.md5(MD5Util.md5(password));
                            if (TextUtils.isEmpty(password) || !passwordChecksum.equalsIgnoreCase(cloudFile.getKeyChecksum())) {
                                this.sendMessageObject(207, cloudFile);
                                keyReady = false;
                            } else {
                                this.initParam.szPermanetkey = cloudFile.getKeyChecksum();
                                this.secretKey = password;
                                keyReady = true;
                            }
                        } else {
                            keyReady = true;
                        }
                    } else if (remoteFile != null && remoteFile.encrypted != 0 && !TextUtils.isEmpty(remoteFile.keyChecksum)) {
                        String password = null;
                        String passwordChecksum = MD5Util.md5(MD5Util.md5(password));
                        if (TextUtils.isEmpty(password) || !passwordChecksum.equalsIgnoreCase(remoteFile.keyChecksum)) {
                            this.sendMessageObject(207, remoteFile);
                            keyReady = false;
                        } else {
                            this.initParam.szPermanetkey = remoteFile.keyChecksum;
                            this.secretKey = password;
                            keyReady = true;
                        }
                    } else {
                        keyReady = true;
                    }
                } else {
                    keyReady = false;
                }

                if (!keyReady) {
                    return;
                }
            }
        }

        if (this.netInitParam != null) {
            // A local event is recorded only for net SDK playback. It is logged by
            // releaseEventLog.
            this.localPlayEvent = new AppLocalPlayEvent(4, this.getSerial(), this.getChannelNo(), this.eventType);
        }

        // The surface is checked again after the wait. A surface that is still invalid aborts the
        // start with 400041, leaving the player assigned.
        if (!this.isSurfaceValid()) {
            this.waitForSurface();
            if (!this.isSurfaceValid()) {
                throw new InnerException("surface is null", 400041);
            }
        }

        // A surface held by another player is not taken over. Only a free surface is bound and set
        // as the display.
        if (!this.playerSdk.isSurfaceInUse(this.mSurface)) {
            this.bindSurface(this.mSurface, true);
            this.applyDisplay(this.mSurface);
        }

        if (this.netInitParam != null) {
            // The second argument tells the player whether a secret key was chosen, which follows
            // from the key selection above.
            this.player.setDataSource(this.netInitParam, !TextUtils.isEmpty(this.secretKey));
            LogUtil.debugLog("MediaPlayback", this + ":setDataSource:" + JsonUtils.toJson(this.netInitParam));
        } else {
            this.player.setDataSource(this.initParam, !TextUtils.isEmpty(this.secretKey));
            LogUtil.debugLog("MediaPlayback", this + ":setDataSource:" + JsonUtils.toJson(this.initParam));
        }

        if (this.convertPara != null) {
            // The conversion settings from setConvertPara are applied before start.
            this.player.setPlaybackConvert(this.convertPara.convertType, this.convertPara.width, this.convertPara.height);
        }

        if (!TextUtils.isEmpty(this.secretKey)) {
            this.player.setSecretKey(this.secretKey);
        }

        String startTime = RemoteListUtil.formatPlaybackTime(this.playBackFile.startTime);
        String stopTime;
        // Net SDK playback of a remote file ends at that file's own stopTime. Every other case ends at
        // playBackFile.endTime. A file id is passed only in mode 1 for a cloud file.
        if (this.netInitParam != null && this.playBackFile.deviceFile != null) {
            stopTime = RemoteListUtil.formatPlaybackTime(this.playBackFile.deviceFile.stopTime);
        } else {
            stopTime = RemoteListUtil.formatPlaybackTime(this.playBackFile.endTime);
        }

        // The range strings come from RemoteListUtil.formatPlaybackTime.
        this.player.setPlaybackRange(startTime, stopTime, this.playBackMode == 1 && this.playBackFile.cloudFile != null ? this.playBackFile.cloudFile.getFileId() : null);
        LogUtil.debugLog("MediaPlayback", this + ":startTime:" + startTime + ", stopTime:" + stopTime);

        Calendar fileStartTime = this.playBackFile.startTime;
        if (fileStartTime != null) {
            // osdTime is seeded with the file start, so getNextPlayTime has a base before any OSD
            // reading arrives.
            if (this.osdTime == null) {
                this.osdTime = Calendar.getInstance();
            }

            LogUtil.infoLog("MediaPlayback", this + ":" + this.getSerial() + "/" + this.getChannelNo() + " setOSDTime:" + fileStartTime.toString());
            this.osdTime.setTimeInMillis(fileStartTime.getTimeInMillis());
        }

        if (!this.stopped) {
            // started is set before start(), so an error raised during start already sees it.
            this.started = true;
            this.player.start();
            // A key frame is requested in the background only for net SDK playback. It is skipped
            // if playback stopped in the meantime.
            ThreadManager.getBackgroundPool().execute(new Runnable() {
                @Override
                public final void run() {
                    if (PlaybackPlayer.this.netInitParam != null && !PlaybackPlayer.this.stopped) {
                        if (PlaybackPlayer.this.netInitParam.iStreamType == 1) {
                            PlaybackPlayer.this.playerSdk.netSdk.NET_DVR_MakeKeyFrame(PlaybackPlayer.this.netInitParam.iNetSDKUserId, PlaybackPlayer.this.netInitParam.iNetSDKChannelNumber);
                        } else if (PlaybackPlayer.this.netInitParam.iStreamType == 2) {
                            PlaybackPlayer.this.playerSdk.netSdk.NET_DVR_MakeKeyFrameSub(PlaybackPlayer.this.netInitParam.iNetSDKUserId, PlaybackPlayer.this.netInitParam.iNetSDKChannelNumber);
                        }
                    }

                }
            });
            LogUtil.infoLog("MediaPlayback", this + ":" + this.getSerial() + "/" + this.getChannelNo() + " startPlay done");
        }
    }

    private void bindSurface(Object surface, boolean bind) {
        // The previously bound surface is always released first. Binding marks the new one in use.
        // Unbinding with a non-null surface, as stopPlay does, keeps boundSurface but leaves it
        // marked free.
        this.playerSdk.setSurfaceInUse(this.boundSurface, false);
        if (bind) {
            this.boundSurface = surface;
            this.playerSdk.setSurfaceInUse(this.boundSurface, bind);
        } else if (surface == null) {
            this.boundSurface = null;
        }

    }

    private boolean isCloudStream() {
        boolean cloudStream;
        // Source 3 is the cloud source. Pause and resume use the cloud calls for it, and
        // doStartPlay reports play type 9.
        if (this.initParam != null && this.initParam.iStreamSource == 3) {
            cloudStream = true;
        } else {
            cloudStream = false;
        }

        return cloudStream;
    }

    /**
     * The order matters. Recording is stopped and the event log written while the player is still
     * alive. Statistics are read before release. Then the surface is unbound and the device user
     * is logged out with lanLogout when a login was made.
     */
    @Override
    public final synchronized void stopPlay() {
        if (this.player != null) {
            // The current time is read before stopping, only for the log line.
            Calendar currentTime = this.getCurrentPlayTime();
            LogUtil.infoLog("MediaPlayback", this + ":" + this.getSerial() + "/" + this.getChannelNo() + " stopPlay:" + (currentTime != null ? currentTime.toString() : "end"));
            if (this.streamDumpFile != null) {
                try {
                    this.streamDumpFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            this.stopRecording();
            // started still true means no frame arrived before the stop. The event is marked
            // failed with -2 before it is logged.
            if (this.started && this.localPlayEvent != null) {
                this.localPlayEvent.failed = 1;
                this.localPlayEvent.errorCode = -2;
            }

            this.releaseEventLog();
            this.player.stop();
            this.bindSurface(this.mSurface, false);
            // Logout happens only after a successful login on this instance.
            if (this.netLoginDone && this.getActiveDeviceInfo() != null && this.cameraInfo != null) {
                this.getActiveDeviceInfo().lanLogout(this.cameraInfo.getChannelNo());
            }

            this.playBackReportInfo.mode = this.playBackMode;
            this.playBackReportInfo.markStop();
            // Statistics are read before release(), while the player can still report them. The
            // report is then logged as one group.
            String rootStaticJson = this.player.getRootStatistics().getRootStaticJson();
            LogUtil.debugLog("MediaPlayback", "rootStaticJson:" + rootStaticJson);
            this.playBackReportInfo.playerStatistics = rootStaticJson;
            ArrayList allSubStatisticeJson = this.player.getRootStatistics().getAllSubStatisticeJson();
            LogUtil.debugLog("MediaPlayback", "allSubStatisticeJsons:" + allSubStatisticeJson);
            this.playBackReportInfo.setSubStatistics(allSubStatisticeJson);
            OblatixLog.group(this.playBackReportInfo.toJson());
            this.player.release();
            // Reset so that the next player's first frame sends 204 again.
            this.displayed = false;
            LogUtil.infoLog("MediaPlayback", this + ":" + this.getSerial() + "/" + this.getChannelNo() + " stopPlay release");
        }

    }

    @Override
    public final synchronized void pausePlay() throws BaseException {
        if (this.player == null) {
            throw new InnerException("player is null", 400001);
        } else {
            if (!this.stopped) {
                Calendar currentTime = this.getCurrentPlayTime();
                // Cloud streams use the cloud pause, whose nonzero result is converted and thrown.
                // The non-cloud pause returns nothing that is checked.
                if (this.isCloudStream()) {
                    LogUtil.infoLog("MediaPlayback", this + ":" + this.getSerial() + "/" + this.getChannelNo() + " pauseCloudPlayback:" + (currentTime != null ? currentTime.toString() : "end"));
                    // A stopped instance skips the pause silently, but a missing player throws
                    // 400001.
                    int result = this.player.pauseCloudPlayback();
                    if (result != 0) {
                        throw new EZStreamClientException("pauseCloudPlayback fail", EZStreamClientException.convertErrorCode(result));
                    }
                } else {
                    LogUtil.infoLog("MediaPlayback", this + ":" + this.getSerial() + "/" + this.getChannelNo() + " pausePlay:" + (currentTime != null ? currentTime.toString() : "end"));
                    this.player.pausePlayback();
                }
            }

        }
    }

    @Override
    public final synchronized void resumePlay() throws BaseException {
        if (this.player == null) {
            throw new InnerException("player is null", 400001);
        } else {
            if (!this.stopped) {
                // Mirrors pausePlay. The cloud resume's nonzero result is converted into an
                // EZStreamClientException.
                if (this.isCloudStream()) {
                    LogUtil.infoLog("MediaPlayback", this + ":" + this.getSerial() + "/" + this.getChannelNo() + " resumeCloudPlayback");
                    int result = this.player.resumeCloudPlayback();
                    if (result != 0) {
                        throw new EZStreamClientException("resumeCloudPlayback fail", EZStreamClientException.convertErrorCode(result));
                    }
                } else {
                    LogUtil.infoLog("MediaPlayback", this + ":" + this.getSerial() + "/" + this.getChannelNo() + " resumePlay");
                    this.player.resumePlayback();
                }
            }

        }
    }

    @Override
    public final boolean adjustPlaySpeed(float speed) {
        boolean success = false;
        if (this.player != null) {
            LogUtil.debugLog("MediaPlayback", "adjustPlaySpeed start:" + this.speedLevel);
            int level = 0;
            // Only exact powers of two from 1/16 to 16 map to levels -4 to 4. Any other value,
            // such as 3.0, leaves level 0, which is normal speed.
            if (speed == 0.0625F) {
                level = -4;
            } else if (speed == 0.125F) {
                level = -3;
            } else if (speed == 0.25F) {
                level = -2;
            } else if (speed == 0.5F) {
                level = -1;
            } else if (speed == 1.0F) {
                level = 0;
            } else if (speed == 2.0F) {
                level = 1;
            } else if (speed == 4.0F) {
                level = 2;
            } else if (speed == 8.0F) {
                level = 3;
            } else if (speed == 16.0F) {
                level = 4;
            }

            // On success 217 carries the requested speed. On failure the level resets, 217 reports
            // 1.0 and 218 reports false.
            if (this.player.setPlaybackRate(level)) {
                this.speedLevel = level;
                LogUtil.debugLog("MediaPlayback", "adjustPlaySpeed success:" + this.speedLevel);
                this.sendMessageObject(217, Float.valueOf(speed));
                success = true;
            } else {
                this.speedLevel = 0;
                LogUtil.debugLog("MediaPlayback", "adjustPlaySpeed fail:" + this.speedLevel);
                this.sendMessageObject(217, Float.valueOf(1.0F));
                this.sendMessageObject(218, Boolean.valueOf(false));
            }
        }
        return success;
    }

    @Override
    public final Calendar getCurrentPlayTime() {
        Calendar currentTime;
        if (this.player != null) {
            EZMediaPlayer.EZOSDTime osd = this.player.getOSDTime();
            // Without a fresh OSD reading the last known time is returned, which after a start is
            // the file's start time. Null only when neither exists or no player is set.
            if (osd != null || this.osdTime != null) {
                if (this.osdTime == null) {
                    this.osdTime = Calendar.getInstance();
                }

                if (osd != null) {
                    this.osdTime.set(osd.year, osd.month - 1, osd.day, osd.hour, osd.min, osd.sec);
                }

                // A copy is returned, so callers cannot change osdTime.
                Calendar copy = Calendar.getInstance();
                copy.setTimeInMillis(this.osdTime.getTimeInMillis());
                currentTime = copy;
            } else {
                currentTime = null;
            }
        } else {
            currentTime = null;
        }

        return currentTime;
    }

    private Calendar getNextPlayTime() {
        Calendar nextTime;
        // The stored osdTime is used as is, not refreshed from the player. Only when it is null
        // does getCurrentPlayTime supply the time.
        if (this.osdTime != null) {
            nextTime = Calendar.getInstance();
            nextTime.setTimeInMillis(this.osdTime.getTimeInMillis());
        } else {
            nextTime = this.getCurrentPlayTime();
        }

        if (nextTime != null) {
            // Field 14 is Calendar.MILLISECOND. Example in mode 1: osdTime 10:00:00 plus 500 ms
            // gives 10:00:00.500.
            nextTime.add(14, this.getOsdTolerance());
        }

        return nextTime;
    }

    @Override
    public final synchronized void startRecording(String recordPath, String bitmapPath, Resources resources, int resId) throws BaseException {
        // Both a missing player and a recording already in progress throw "is recording". A
        // stopped instance returns silently.
        if (this.player != null && !this.player.isRecording()) {
            if (this.stopped) {
                return;
            }

            // The snapshot is saved before recording starts. A failed capture throws and recording
            // never begins.
            this.captureToFile(bitmapPath, null, resources, resId);
            this.player.startRecordingEx(recordPath);
            this.bitmapPath = bitmapPath;
            this.recordPath = recordPath;
        } else {
            throw new InnerException("is recording", 400001);
        }
    }

    @Override
    public final synchronized void stopRecording() {
        // Nothing happens unless the player is recording. The saved paths are cleared either way
        // after a stop.
        if (this.player != null && this.player.isRecording()) {
            this.player.stopRecordingEx();
            // When FileUtil.isMissingOrEmpty(recordPath) holds, the database entry and both files are removed.
            if (FileUtil.isMissingOrEmpty(this.recordPath)) {
                DatabaseUtil.deleteImageRow(this.context, this.recordPath);
                FileUtil.deleteFile(this.recordPath);
                FileUtil.deleteFile(this.bitmapPath);
            }

            this.bitmapPath = null;
            this.recordPath = null;
        }

    }

    @Override
    public final boolean captureToFile(String filePath, String thumbnailPath, Resources resources, int resId) throws BaseException {
        // Captures a frame from the current player through captureBitmap, which throws 400001
        // without one, and saves it with BitmapUtils.
        return BitmapUtils.saveBitmap(filePath, thumbnailPath, this.captureBitmap(), resources, resId);
    }

    @Override
    public final Bitmap captureBitmap() throws BaseException {
        if (this.player == null) {
            throw new InnerException("player is null", 400001);
        } else {
            return this.player.capture();
        }
    }

    @Override
    public final void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public final boolean openSound() {
        boolean result = false;
        // Sound is changed only while this player is playing and not stopped. The same test is
        // repeated after the checks, because the state may change meanwhile.
        if (this.player != null && this.player.isPlaying() && !this.stopped) {
            boolean canPlay;
            try {
                AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
                // Ringer mode 2 is AudioManager.RINGER_MODE_NORMAL. Silent or vibrate mode, or an
                // active voice talk, keeps sound off and turns it off if it was on.
                if (audioManager != null && audioManager.getRingerMode() != 2) {
                    LogUtil.debugLog("MediaPlayback", "openSound getRingerMode not normal");
                    canPlay = false;
                } else if (this.playerSdk.isVoiceTalking()) {
                    LogUtil.debugLog("MediaPlayback", "isVoiceTalking, openSound fail");
                    canPlay = false;
                } else {
                    canPlay = true;
                }
            } catch (Exception e) {
                // If the checks throw, sound is allowed by default.
                e.printStackTrace();
                canPlay = true;
            }

            if (this.player != null && this.player.isPlaying() && !this.stopped) {
                if (canPlay && !this.soundOn) {
                    this.player.playSound();
                    this.soundOn = true;
                } else if (!canPlay && this.soundOn) {
                    this.player.stopSound();
                    this.soundOn = false;
                }

                LogUtil.debugLog("MediaPlayback", "openSound playSound:" + canPlay);
                // autoPlay becomes true even when sound could not play, so the next prepared event
                // tries again. The result is whether sound was allowed.
                this.autoPlay = true;
                result = canPlay;
            }
        }

        return result;
    }

    @Override
    public final boolean closeSound() {
        boolean result = false;
        //先判断播放器是否正在播放，只有播放时才可以操作音频
        if (this.player != null && this.player.isPlaying()) {
            LogUtil.debugLog("MediaPlayback", "stopSound");
            if (this.soundOn) {
                this.player.stopSound();
                this.soundOn = false;
            }

            // Clearing autoPlay stops the prepared event from turning sound back on for later
            // files.
            this.autoPlay = false;
            result = true;
        }

        return result;
    }

    @Override
    public final Object getSurface2() {
        return this.mSurface;
    }

    @Override
    public final void setSurface(final SurfaceHolder holder) {
        // The FEC manager gets the holder first. The player's own display is changed only when the
        // holder is null, or when there is no FEC manager or its state is -1.
        if (this.fecSurfaceManager != null) {
            this.fecSurfaceManager.setSurface(holder);
        }

        this.mSurface = holder;
        if (this.player != null && (this.mSurface == null || this.fecSurfaceManager == null || this.fecSurfaceManager.getState() == -1)) {
            ThreadManager.getNamedPool("SINGLE_POOL_NAME_SET_SURFACE").execute(new Runnable() {
                @Override
                public final void run() {
                    // The conditions are tested again on the pool thread, because the player or
                    // the FEC manager state may have changed after the task was queued.
                    if (PlaybackPlayer.this.player != null && (holder == null || PlaybackPlayer.this.fecSurfaceManager == null || PlaybackPlayer.this.fecSurfaceManager.getState() == -1)) {
                        // A holder that another player already uses is left alone. A null holder
                        // or a stopped instance clears the display and the binding.
                        if (!PlaybackPlayer.this.stopped && holder != null && !PlaybackPlayer.this.playerSdk.isSurfaceInUse(holder)) {
                            PlaybackPlayer.this.bindSurface(holder, true);
                            PlaybackPlayer.this.player.setDisplay(holder);
                        } else if (holder == null || PlaybackPlayer.this.stopped) {
                            PlaybackPlayer.this.player.setDisplay((SurfaceHolder) null);
                            PlaybackPlayer.this.bindSurface((Object) null, false);
                        }

                        LogUtil.infoLog("MediaPlayback", PlaybackPlayer.this + ":" + PlaybackPlayer.this.getSerial() + "/" + PlaybackPlayer.this.getChannelNo() + " setPlaySurface done");
                    }

                }
            });
        }

    }

    @Override
    public final void markStopped() {
        // One-way stop. Every later callback and background task sees it. The FEC manager is
        // stopped as well.
        this.stopped = true;
        if (this.fecSurfaceManager != null) {
            this.fecSurfaceManager.stop();
        }

    }

    @Override
    public final int getPlayType() {
        return this.playType;
    }

    @Override
    public final PlayBackReportInfo getReportInfo() {
        return this.playBackReportInfo;
    }

    private String getPlayTypeName(int type) {
        // Builds a label from a prefix chosen by playBackMode and a suffix chosen by the type.
        // Unknown values get the fallback texts.
        String name;
        LogUtil.infoLog("MediaPlayback", this + ":" + this.getSerial() + "/" + this.getChannelNo() + " getPlayType:" + type);
        switch (this.playBackMode) {
            case 0:
                name = "时间轴回放->";
                break;
            case 1:
                name = "列表回放->";
                break;
            case 2:
                name = "消息回放->";
                break;
            case 3:
                name = "局域网列表回放->";
                break;
            case 4:
                name = "HC回放->";
                break;
            default:
                name = "未知->";
        }

        switch (type) {
            case 1:
                name = name + "内网直连";
                break;
            case 2:
                name = name + "外网直连";
                break;
            case 3:
                name = name + "RTSP转发";
                break;
            case 4:
                name = name + "云存储";
                break;
            case 5:
                name = name + "私有流媒体";
                break;
            case 6:
                name = name + "NET内网直连";
                break;
            case 7:
                name = name + "NET外网直连";
                break;
            default:
                name = name + "未知";
        }

        return name;
    }

    @Override
    public final String getPlayInfoText() {
        String text;
        // Empty unless both a device and a camera are bound.
        if (this.getActiveDeviceInfo() != null && this.cameraInfo != null) {
            text = this.cameraInfo.getDeviceSerial() + "/" + this.getChannelNo() + " 客户端和设备网络类型：" + this.playerSdk.netType + "|" + this.getActiveDeviceInfo().getNetType() + " 取流方式：" + this.getPlayTypeName(this.playType);
        } else {
            text = "";
        }

        return text;
    }

    @Override
    public final int getPlayBackMode() {
        return this.playBackMode;
    }

    @Override
    public final long getStreamFlow() {
        long streamFlow;
        if (this.player != null) {
            streamFlow = this.player.getStreamFlow();
        } else {
            streamFlow = 0L;
        }

        return streamFlow;
    }

    @Override
    public final boolean adjustDisplayRegion(boolean enable, CustomRect original, CustomRect current) throws BaseException {
        boolean result;
        if (this.player != null && this.player.isPlaying()) {
            // Disabling passes a null region, which returns to the full frame. When the player is
            // not playing the call returns false.
            if (!enable) {
                result = this.player.setDisplayRegion(null);
            } else if (original != null && current != null) {
                int width = this.player.getVideoWidth();
                int height = this.player.getVideoHeight();
                // Example: original.width() = 100 and current.width() = 200 give scale 0.5. Width 1920,
                // current.left = 50 and original.left = 10 give offsetX = 1920 * 40 / 200 = 384. Then
                // right = 1920 * 0.5 + 384 = 1344.
                float scale = (float) (original.width() * 1.0 / current.width());
                float offsetX = (float) (width * Math.abs(current.left - original.left) * 1.0 / current.width());
                float offsetY = (float) (height * Math.abs(current.top - original.top) * 1.0 / current.height());
                Player.MPRect fullRect = new Player.MPRect();
                fullRect.left = 0;
                fullRect.top = 0;
                fullRect.right = width;
                fullRect.bottom = height;
                Player.MPRect regionRect = new Player.MPRect();
                regionRect.left = (int) offsetX;
                regionRect.top = (int) offsetY;
                regionRect.right = (int) (width * scale + offsetX);
                regionRect.bottom = (int) (scale * height + offsetY);
                // The computed region is passed to CustomRect.clampRegion together with the full
                // frame rectangle before it is applied.
                CustomRect.clampRegion(fullRect, regionRect);
                result = this.player.setDisplayRegion(regionRect);
            } else {
                throw new InnerException("original/current is null", 400001);
            }
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public final void markPlayStart() {
        this.playBackReportInfo.markStart(System.currentTimeMillis());
    }

    @Override
    public final int getOsdTolerance() {
        int tolerance;
        // The value is in ms. Modes 0, 3 and 4 allow 10000, mode 2 allows 2000, and any other mode
        // allows 500.
        switch (this.playBackMode) {
            case 0:
            case 3:
            case 4:
                tolerance = 10000;
                break;
            case 2:
                tolerance = 2000;
                break;
            default:
                tolerance = 500;
        }

        return tolerance;
    }

    @Override
    public final int fetchCloudDownloadPath(CloudFile cloudFile, String serial) {
        CloudDetailInfo detailInfo = new CloudDetailInfo();
        detailInfo.setFileIds(cloudFile.getFileId());
        detailInfo.setDeviceSerial(serial);

        List<CloudFile> files = null;
        // At most two attempts, and only VideoGoNetSDKException triggers a retry. A stop ends the
        // loop early.
        for (int retry = 0; retry < 2 && !this.stopped; ++retry) {
            try {
                files = this.mCloudApiMgr.getCloudFiles(detailInfo);
                break;
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
            }
        }

        int result;
        // The first returned file is copied into the given CloudFile. 0 means found and -1 means
        // not found. Example: first call throws and the second returns an empty list, giving -1.
        if (files != null && files.size() > 0) {
            cloudFile.copy(files.get(0));
            result = 0;
        } else {
            result = -1;
        }

        return result;
    }

    @Override
    public final void setFecSurfaceManager(FecSurfaceManager fecSurfaceManager) {
        this.fecSurfaceManager = fecSurfaceManager;
    }

    @Override
    public final boolean isNetSdkPlayback() {
        boolean netSdk;
        // Reads playType from the last successful start, so before this player's first frame it
        // reflects the previous one.
        if (this.playType != 6 && this.playType != 7) {
            netSdk = false;
        } else {
            netSdk = true;
        }

        return netSdk;
    }

    private void sendMessage(int what, int arg1, int arg2) {
        Handler currentHandler = this.handler;
        // Without a Handler the message is dropped and only logged.
        if (currentHandler == null) {
            LogUtil.debugLog("MediaPlayback", "sendMessage mHandler is null:" + what);
        } else {
            Message message = currentHandler.obtainMessage();
            message.what = what;
            message.arg1 = arg1;
            message.arg2 = arg2;
            currentHandler.sendMessage(message);
        }

    }

    private void sendMessageObject(int what, Object obj) {
        Handler currentHandler = this.handler;
        if (currentHandler == null) {
            LogUtil.debugLog("MediaPlayback", "sendMessage mHandler is null:" + what);
        } else {
            Message message = currentHandler.obtainMessage();
            message.what = what;
            message.obj = obj;
            currentHandler.sendMessage(message);
        }

    }

    private synchronized void releaseEventLog() {
        if (this.localPlayEvent != null) {
            // The end time is set just before logging. The event is then cleared, so repeated
            // calls do nothing.
            this.localPlayEvent.markEnd(System.currentTimeMillis());
            OblatixLog.log(this.localPlayEvent);
            this.localPlayEvent = null;
        }

    }

    private void handlePlaySuccess(EZMediaPlayer mediaPlayer) {
        // Success clears the per-file retry flag and started. The other retry flags stay set for
        // the life of the instance.
        this.playFailRetried = false;
        this.started = false;
        int type;
        if (this.netInitParam != null) {
            type = this.deviceInfo != null && this.deviceInfo.onLan ? 6 : 7;
        } else {
            // Client type 0 maps to 5, 2 to 1, 3 to 2, 4 to 4, and any other value to 0. Net SDK
            // playback is 6 when deviceInfo.onLan is true, else 7.
            switch (this.player != null ? this.player.getClientType() : 0) {
                case 0:
                    type = 5;
                    break;
                case 2:
                    type = 1;
                    break;
                case 3:
                    type = 2;
                    break;
                case 4:
                    type = 4;
                    break;
                default:
                    type = 0;
                    break;
            }
        }
        this.playType = type;
        LogUtil.infoLog("MediaPlayback", this + ":" + this.getSerial() + "/" + this.getChannelNo() + " handlePlaySuccess client type:" + this.getPlayTypeName(this.playType) + ", mCompleted:" + this.isPlayCompleted + ", mIsDisplay:" + this.displayed);
        LogUtil.infoLog("MediaPlayback", mediaPlayer.getVideoWidth() + ":" + mediaPlayer.getVideoHeight());
        if (this.getActiveDeviceInfo() != null) {
            this.getActiveDeviceInfo().setPlayType(this.playType);
        }
        // In mode 2, after a file change or before the first frame, playback finishes when the OSD
        // time has already left the requested range.
        if (this.playBackMode == 2 && (this.isPlayCompleted || !this.displayed)) {
            boolean finished;
            if (this.player == null) {
                finished = false;
            } else {
                EZMediaPlayer.EZOSDTime osd = this.player.getOSDTime();
                LogUtil.debugLog("MediaPlayback", this + ":" + this.getSerial() + "/" + this.getChannelNo() + " isOSDTimeFinish:" + osd);
                if (osd == null && this.handler != null) {
                    // OSD time not available yet, check again later
                    this.handler.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            if (PlaybackPlayer.this.player != null && !PlaybackPlayer.this.stopped) {
                                EZMediaPlayer.EZOSDTime delayedOsd = PlaybackPlayer.this.player.getOSDTime();
                                LogUtil.debugLog("MediaPlayback", this + ":" + PlaybackPlayer.this.getSerial() + "/" + PlaybackPlayer.this.getChannelNo() + " isOSDTimeFinish:" + delayedOsd);
                                if (!PlaybackPlayer.this.isOsdTimeInRange(delayedOsd)) {
                                    PlaybackPlayer.this.sendPlayFinish(0);
                                } else {
                                    PlaybackPlayer.this.isPlayCompleted = false;
                                }
                            }
                        }
                    }, 1000L);
                    finished = false;
                } else if (osd != null && !this.isOsdTimeInRange(osd)) {
                    finished = true;
                } else {
                    // The OSD is within range, so the file change is complete and later size
                    // events skip this check.
                    this.isPlayCompleted = false;
                    finished = false;
                }
            }
            if (finished) {
                this.sendPlayFinish(0);
                return;
            }
        }
        int width = mediaPlayer.getVideoWidth();
        int height = mediaPlayer.getVideoHeight();
        // A zero dimension keeps the previous value rather than reporting 0.
        if (width != 0) {
            this.videoWidth = width;
        }
        if (height != 0) {
            this.videoHeight = height;
        }
        // arg1 and arg2 carry width and height. The first frame sends 204 and later changes send
        // 206.
        this.sendMessage(!this.displayed ? 204 : 206, this.videoWidth, this.videoHeight);
        this.displayed = true;
        Calendar currentTime = this.getCurrentPlayTime();
        LogUtil.infoLog("MediaPlayback", this + ":" + this.getSerial() + "/" + this.getChannelNo() + " handlePlaySuccess:" + (currentTime != null ? currentTime.toString() : "start"));
        // Net SDK success is recorded on the device link with code 0, and the event notes the
        // first frame time and size. Other playback drops the event.
        if (this.isNetSdkPlayback() && this.netInitParam != null) {
            Utils.updateDeviceLink(this.deviceInfo, 0, this.loginResult);
            if (this.localPlayEvent != null) {
                this.localPlayEvent.markFirstFrame(System.currentTimeMillis());
                this.localPlayEvent.videoSize = mediaPlayer.getVideoWidth() + "*" + mediaPlayer.getVideoHeight();
            }
        } else {
            this.localPlayEvent = null;
        }
    }

    private void handlePlayFail(int errorCode) {
        LogUtil.debugLog("MediaPlayback", this + ":" + this.getSerial() + "/" + this.getChannelNo() + " handlePlayFail:" + errorCode);
        // Each group of codes gets one retry of its own kind. Codes outside the groups, or a group
        // whose retry is used up, end in handlePlayError. Example: 260008 first refreshes tokens
        // and restarts, and a second 260008 reports the error.
        switch (errorCode) {
            case 240029:
            case 245402:
            case 245454:
            case 380355:
            case 380356:
            case 380357:
                if (!this.playFailRetried) {
                    // These codes move on to the next file once. playNextFile passes the code
                    // along, so finishing with no next file can report 205.
                    this.playNextFile(errorCode);
                    this.playFailRetried = true;
                    return;
                }
                break;
            case 241006:
            case 241007:
            case 241008:
            case 241009:
            case 245530:
                // These codes skip every retry. In mode 4 handlePlayError still gives its one LAN
                // restart.
                this.handlePlayError(errorCode);
                return;
            case 245411:
            case 260007:
            case 260008:
                if (!this.tokenRetried) {
                    this.refreshTokens(true);
                    this.tokenRetried = true;
                    return;
                }
                break;
            case 330004:
                if (!this.channelRetried && this.player != null && this.netInitParam != null && !this.stopped) {
                    // The flag is set before the mapping is recomputed, so getNetSdkChannelNo
                    // passes true and yields the other channel number for the restart.
                    this.channelRetried = true;
                    this.netInitParam.iNetSDKChannelNumber = this.getNetSdkChannelNo();
                    ThreadManager.getBackgroundPool().execute(new Runnable() {
                        @Override
                        public final void run() {
                            PlaybackPlayer.this.restartPlay();
                        }
                    });
                    return;
                }
                break;
            case 330102:
            case 330154:
                if (!this.netRetried) {
                    // log in to the device again and restart with the new user id
                    ThreadManager.getBackgroundPool().execute(new Runnable() {
                        @Override
                        public final void run() {
                            if (PlaybackPlayer.this.getActiveDeviceInfo() != null && PlaybackPlayer.this.cameraInfo != null && !PlaybackPlayer.this.stopped) {
                                // 330000 is what gets reported when lanLogin returns -1 without throwing.
                                int loginError = 330000;
                                // setSdkUserId(-1) is called before logging in again. The new user id
                                // replaces netInitParam.iNetSDKUserId before the restart, so the
                                // same player and parameters are reused.
                                PlaybackPlayer.this.getActiveDeviceInfo().setSdkUserId(-1);
                                int userId = -1;
                                try {
                                    int lastUserId = PlaybackPlayer.this.deviceInfo.sdkUserId;
                                    userId = PlaybackPlayer.this.getActiveDeviceInfo().lanLogin(PlaybackPlayer.this.cameraInfo.getChannelNo());
                                    if (lastUserId == userId) {
                                        PlaybackPlayer.this.loginResult = 2;
                                    } else {
                                        PlaybackPlayer.this.loginResult = 0;
                                    }
                                    PlaybackPlayer.this.netLoginDone = true;
                                } catch (HCNetSDKException e) {
                                    e.printStackTrace();
                                    loginError = e.getErrorCode();
                                    PlaybackPlayer.this.loginResult = 1;
                                    Utils.updateDeviceLink(PlaybackPlayer.this.deviceInfo, loginError, PlaybackPlayer.this.loginResult);
                                }

                                // The restart needs both a new user id and a net SDK source.
                                // Otherwise the login code, or 330000, is reported.
                                if (userId != -1 && PlaybackPlayer.this.player != null && PlaybackPlayer.this.netInitParam != null) {
                                    PlaybackPlayer.this.netInitParam.iNetSDKUserId = userId;
                                    PlaybackPlayer.this.restartPlay();
                                } else {
                                    handlePlayError(loginError);
                                }

                            }
                        }
                    });
                    this.netRetried = true;
                    return;
                }
                break;
            case 380422:
                if (!this.deviceRetried) {
                    // The camera is refreshed and then fully restarted on a background thread. The
                    // flag is set right after queuing, so a second 380422 goes to handlePlayError.
                    ThreadManager.getBackgroundPool().execute(new Runnable() {
                        @Override
                        public final void run() {
                            if (!PlaybackPlayer.this.stopped) {
                                try {
                                    // CameraMgtCtrl.refreshCameraForPlayer runs before the full restart. If it throws,
                                    // handlePlayError gets its code, and with the mode 4 LAN retry
                                    // already used, playback stops.
                                    CameraMgtCtrl.refreshCameraForPlayer(PlaybackPlayer.this.cameraInfo.getDeviceSerial());
                                    if (!PlaybackPlayer.this.stopped) {
                                        synchronized (PlaybackPlayer.this) {
                                            PlaybackPlayer.this.stopPlay();
                                            try {
                                                PlaybackPlayer.this.player = null;
                                                PlaybackPlayer.this.startPlay();
                                            } catch (BaseException e) {
                                                PlaybackPlayer.this.handlePlayFail(e.getErrorCode());
                                            }
                                        }
                                    }
                                } catch (BaseException e) {
                                    e.printStackTrace();
                                    handlePlayError(e.getErrorCode());
                                }
                            }
                        }
                    });
                    this.deviceRetried = true;
                    return;
                }
                break;
            default:
                break;
        }

        // Reached by codes without a retry and by groups whose retry is already used.
        this.handlePlayError(errorCode);
    }
}
