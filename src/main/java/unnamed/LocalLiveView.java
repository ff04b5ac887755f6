/*
 * Drives live preview of one channel of a locally added device inside one window of a multi-window
 * grid. Starting playback builds a LocalPlayParam and hands a PCCmd to the PlayManager, and the
 * outcome comes back through PlayCallback and through messages on uiHandler, which update the
 * window agent and notify the listener. Recording, capture, sound, zoom, PTZ, voice talk, quality
 * changes and fisheye layouts all act on the same playing surface, and each first passes the
 * matching check in the base class. Each start attempt opens an AppLocalPlayEvent, and
 * finishPlayEvent logs it at most once. Voice talk does its login and audio setup on an io thread
 * and reports back on the main thread.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.audio.AudioEngine;
import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;
import com.hikvision.hikconnect.widget.realplay.ScreenItemContainer;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_AUDIO_CHANNEL;
import com.hikvision.netsdk.NET_DVR_COMPRESSION_AUDIO;
import com.mcu.PeopleFu.R;
import com.mcu.iVMS.base.loop.Invoker;
import com.mcu.iVMS.base.loop.LoopCommand;
import com.mcu.iVMS.business.liveview.fisheyemounttype.FishEyeMountBusiness;
import com.mcu.iVMS.business.play.command.PCCmd;
import com.mcu.iVMS.entity.BaseDevice;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.channel.BaseChannel;
import com.mcu.iVMS.entity.channel.ChannelCompress;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.mcu.iVMS.ui.control.liveview.quality.ShowChannelCompress;
import com.videogo.cameralist.CaptureImageCache;
import com.videogo.log.AppLocalPlayEvent;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.GenerateFilePath;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;
import com.videogo.widget.CustomRect;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 本地通道预览类
 *
 */
public class LocalLiveView extends BaseLiveView<LocalDevice, LocalChannel> {
    private static final String TAG = LocalLiveView.class.getName();

    /**
     * Receives uiHandler at construction and is the route for every play, audio, record, zoom and
     * capture call on this window's surface.
     */
    private PlayManager playManager;
    /**
     * Shares viewAgent and playManager, so it must be built after both; checkFishEyeSupport reads
     * and updates its mountType.
     */
    private FishEyeHelper fishEyeHelper;

    /**
     * Counts DelayedCommand objects built but not yet run, so that only the last one posted acts.
     */
    private int pendingCount = 0;

    /**
     * Set only by checkFishEyeSupport; when true, captured and recorded files get the rename
     * suffix and a successful start reapplies the saved fisheye layout.
     */
    private boolean fishEyeEnabled = false;

    /**
     * Running total for getFlow, which adds the elapsed value from playManager on every call.
     */
    private long playTime = 0;
    /**
     * Created for each start attempt and set back to null by finishPlayEvent, so a later stop,
     * error or release callback logs nothing twice.
     */
    private AppLocalPlayEvent playEvent;
    /**
     * Set from the result of a successful PTZ command 0, and read by checkCommand to send command
     * 0 again first.
     */
    public boolean ptzAuto = false;

    /**
     * Coalesces slow PTZ commands: each instance is posted with a 300 ms delay and acts only if no
     * later instance was built in the meantime.
     */
    public final class DelayedCommand implements Runnable{
        private int cmdType = -1;
        private boolean stopFlag = false;

        /**
         * Counting happens at construction, not at posting, so every instance built raises the
         * count before any earlier one runs.
         */
        public DelayedCommand(int type, boolean stop){
            pendingCount++;
            cmdType     = type;
            stopFlag    = stop;
        }

        @Override
        public  final void  run() {
            // Example: three commands posted close together leave the count at 3; the first run
            // drops it to 2 and returns, the second drops it to 1 and returns, and the third sees
            // 1 and goes on to act.
            if (pendingCount != 1) {
                pendingCount--;
                return;
            }

            pendingCount--;
            // controlPtz passes !isStop, that is start, as the stop flag, so this call sends the
            // opposite start/stop of the slow command that posted it, with isSlow false so it
            // posts nothing further.
            controlPtz(cmdType, !stopFlag, false);
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that runs the constructor; timer and SDK callbacks reach the views only through it.
     */
    Handler uiHandler;

    public LocalLiveView(Context context,ViewGroup containerLayout,
                         ScreenItemContainer itemContainer,
                         LocalDevice device, LocalChannel channel) {
        // viewAgent has to exist before updateTitle, which writes the camera name into it.
        super(context, device, channel);
        this.viewAgent = new LiveViewItemAgent(containerLayout, itemContainer);
        this.viewAgent.context = context;
        updateTitle();

        setPlayType(9);

        // Message codes: 137 shows loading with arg1, 107 starts the recording tick, 35 marks
        // recording in the view, 109 reports a captured image path, 67 forwards a PTZ auto change.
        // Any other code is ignored.
        uiHandler = new Handler() {
            public final void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 137:
                        viewAgent.showLoading(msg.arg1);
                        break;
                    case 107:
                        // recording started: tick the recording indicator every second
                        recordPath = (String) msg.obj;
                        // Cancels any earlier timer so two ticking timers never run for one
                        // recording.
                        cancelTimers();
                        recordTimer = new Timer();
                        recordTimerTask = new TimerTask() {

                            @Override
                            public final void run() {
                                uiHandler.sendEmptyMessage(35);
                            }
                        };
                        // Fires at once and then every 1000 ms; the timer thread only posts
                        // message 35, so setRecording runs on the handler thread.
                        recordTimer.schedule(recordTimerTask, 0, 1000);
                        break;
                    case 35:
                        viewAgent.setRecording(true);
                        break;
                    // This branch reads a local recordPath taken from the message and leaves the
                    // recording path field alone.
                    case 109:
                        String recordPath = (String) msg.obj;
                        if (!TextUtils.isEmpty(recordPath)) {
                            // The capture sound plays whenever the path is non-empty, even with no
                            // listener; renaming and the callback need a listener.
                            LifecycleTracker.getInstance(
                                    (Application) LocalLiveView.this.hostContext.getApplicationContext())
                                    .play(LifecycleTracker.CAPTURE_SOUND);
                            if (listener != null) {
                                // With fisheye on, the file gets the rename suffix before its path
                                // is reported, e.g. a path ending "r.jpg" is reported as ending
                                // "r" plus the suffix plus ".jpg".
                                if (fishEyeEnabled)
                                    recordPath = renameWithSuffix(recordPath);
                                LogUtil.debugLog(TAG, recordPath);

                                listener.onCaptureSuccess(LocalLiveView.this, recordPath);
                            }
                        }
                        break;
                    case 67:
                        if (listener != null)
                            listener.onPtzAutoAction(LocalLiveView.this);
                        break;
                    default:
                        break;
                }
            }
        };

        // uiHandler must exist before this line because PlayManager keeps it to post messages
        // back.
        playManager = new PlayManager(uiHandler);
        fishEyeHelper = new FishEyeHelper(viewAgent, playManager);

        // Every start, stop, error and release from the play layer arrives here; each ending path
        // calls finishPlayEvent, so the event is logged once.
        playManager.playCallback = new PlayCallback() {
            @Override
            public final void onStartResult(boolean succ, int errorCode) {
                LogUtil.debugLog("onStartFinishUI",succ +"   "+errorCode);
                if (succ) {
                    if (playEvent != null) {
                        // The first-frame time is stamped before the view switches to playing.
                        playEvent.markFirstFrame(System.currentTimeMillis());
                    }
                    viewAgent.showPlaying();
                    viewAgent.setBackground((Bitmap) null);
                    // Sound opens automatically only when the account setting allows it and
                    // needsSoundSwitch says this window should carry audio; needsSoundSwitch may
                    // close sound as a side effect.
                    if (AccountManager.getInstance().autoSoundEnabled && needsSoundSwitch()) {
                        openSound();
                    }

                    if (listener != null) {
                        listener.onPlaySuccess(LocalLiveView.this);
                    }
                    // The ratio is always short side over long side, so it lies between 0 and 1:
                    // 1920*1080 gives 1080/1920 = 0.5625, and 720*1280 gives the same 0.5625.
                    ViewSize size = playManager.getViewSize(viewAgent.itemContainer.getmSurfaceView());
                    // A null size or a zero or negative side leaves aspectRatio and the event's
                    // video size unchanged.
                    if (size != null && size.width > 0 && size.height > 0) {
                        if (size.width < size.height)
                            aspectRatio = (float) size.width / (float) size.height;
                        else
                            aspectRatio = (float) size.height / (float) size.width;
                        LogUtil.infoLog(TAG, "分辨率：" + size.width + "*" + size.height + "   " + aspectRatio);
                        if (playEvent != null) {
                            playEvent.videoSize = size.width + "*" + size.height;
                        }
                    }
                    // Reapplies the last saved fisheye index and mode, since a new stream starts
                    // without that layout.
                    if (fishEyeEnabled) {
                        fishEyeHelper.refresh();
                        setWindowMode(fisheyeIndex, fisheyeMode);
                    }
                } else {
                    // The failure is recorded on the event before finishPlayEvent logs and clears
                    // it further down.
                    if (playEvent != null) {
                        playEvent.failed = 1;
                        playEvent.errorCode = errorCode;
                    }
                    // the stream is encrypted and needs a password
                    if (errorCode == 8201) {
                        viewAgent.showEncrypted();
                        // The dialog is shown only for the window that is current and only while
                        // the view is in the foreground; other windows just show the encrypted
                        // state and notify the listener.
                        if (viewAgent.isCurrentWindow() && foreground) {
                            if (viewAgent.context instanceof Activity) {
                                LayoutInflater inflater = LayoutInflater.from(viewAgent.context);
                                View contentView = inflater.inflate(
                                        R.layout.password_error_layout, null);
                                final EditText passwordEdit = (EditText) contentView
                                        .findViewById(R.id.new_password);
                                // Limits the typed password to 16 characters.
                                passwordEdit.setFilters(new InputFilter[]{
                                        new InputFilter.LengthFilter(16)});
                                TextView msgText = (TextView) contentView
                                        .findViewById(R.id.message1);
                                TextView msgText2 = (TextView) contentView
                                        .findViewById(R.id.message2);
                                TextView forgotText = (TextView) contentView
                                        .findViewById(R.id.forget_pwd);
                                forgotText.setVisibility(View.GONE);
                                msgText2.setVisibility(View.GONE);
                                msgText.setText(R.string.realplay_encrypt_password_error_message);

                                AlertDialog.Builder passwordDialog;
                                passwordDialog = new AlertDialog.Builder(viewAgent.context);
                                // Not cancelable, so the dialog closes only through its two
                                // buttons.
                                passwordDialog.setCancelable(false);
                                passwordDialog
                                        .setTitle(R.string.realplay_encrypt_password_error_title);
                                msgText.setText(R.string.realplay_encrypt_password_error_message);
                                passwordDialog.setView(contentView);
                                // Cancel does nothing; only confirm retries with the typed password.
                                passwordDialog.setNegativeButton(com.mcu.iVMS.R.string.cancel,
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public final void onClick(DialogInterface arg0,
                                                                      int arg1) {
                                            }
                                        });
                                passwordDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public final void onCancel(DialogInterface arg0) {
                                    }
                                });
                                // Confirm retries with needPassword true; startLiveWithUrl stores
                                // a non-empty password on the device and saves it before playing.
                                passwordDialog.setPositiveButton(R.string.confirm,
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public final void onClick(DialogInterface dialog, int which) {
                                                // Clears the prompt flag before the retry so that a
                                                // new password error can show the dialog again.
                                                setPasswordPrompt(false);
                                                startLiveWithUrl(
                                                        passwordEdit.getText().toString(), true);
                                            }

                                        });

                                passwordDialog.show();
                            }
                        }
                        // The listener is told of the password error whether or not a dialog was
                        // shown.
                        if (listener != null) {
                            listener.onPasswordError(LocalLiveView.this);
                        }
                    } else {
                        // Every other code is turned into text by ErrorMessageHelper and shown in
                        // the window.
                        ErrorMessageHelper ehelp = ErrorMessageHelper.getInstance();
                        String errorMessage = ehelp.getErrorMessage(errorCode);
                        viewAgent.showFailure(errorMessage);
                        if (listener != null) {
                            listener.onPlayFailed(LocalLiveView.this);
                        }
                    }
                    finishPlayEvent();
                }
            }

            @Override
            public final void onStop() {
                // A window still in the init state keeps its init look instead of the stopped
                // look.
                if (getLiveViewStatus() != LiveViewEnum.LIVEVIEW_INIT)
                    viewAgent.showStop();
                finishPlayEvent();
            }

            @Override
            public final void onLoading() {

            }

            @Override
            public  final void onError() {
                finishPlayEvent();
            }

            @Override
            public  final void onRelease() {
                finishPlayEvent();
            }
        };
    }

    /**
     * Synchronized because playback callbacks and UI actions can both reach it; nulling the event
     * under the lock keeps one event from being logged twice.
     */
    private synchronized final void finishPlayEvent() {
        if (playEvent != null) {
            playEvent.markEnd(System.currentTimeMillis());
            OblatixLog.log(playEvent);
            playEvent = null;
        }
    }

    @Override
    public final boolean openSound() {

        // The base check decides the return value; the playManager result below is only written to
        // the log.
        if (!super.openSound())
            return false;

        // Audio is opened on the surface of this window, the key playManager uses for its players.
        boolean result = playManager.openAudio(viewAgent.itemContainer.getmSurfaceView());

        LogUtil.debugLog("Local11111111111 openSound " ,getCameraName() +" " +result);
        return true;
    }

    @Override
    public final boolean closeSound() {

        // Same pattern as openSound: once the base check passes the method returns true and the
        // playManager result is only logged.
        if (!super.closeSound())
            return false;

        boolean result = playManager.closeAudio(viewAgent.itemContainer.getmSurfaceView());

        LogUtil.debugLog("Local11111111111 closeSound " ,getCameraName() +" " +result);
        return true;
    }

    /**
     * In single-window mode it closes sound and returns false; in a multi-window layout it returns
     * true only for the current window and leaves sound untouched.
     */
    public final boolean needsSoundSwitch() {
        boolean result = false;
        if (viewAgent.itemContainer.inSingleWindow) {
            closeSound();
        } else {
            if (viewAgent.isCurrentWindow())
                result = true;
        }
        return result;
    }

    /**
     * Cancels both the Timer and its task and nulls them, so calling it twice or with no recording
     * is harmless.
     */
    private void cancelTimers() {
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        if (recordTimerTask != null) {
            recordTimerTask.cancel();
            recordTimerTask = null;
        }
    }

    /**
     * Inserts GenerateFilePath.RENAMED_FILE_SUFFIX before the extension, e.g. "/v/r.mp4" becomes "/v/r" + "_1" +
     * ".mp4". With no extension, or a trailing dot, it is appended at the end. The path is left as
     * it was when the source is missing or the target already exists.
     */
    private static String renameWithSuffix(String filename) {
        // A missing source file skips all renaming and returns the input path unchanged.
        File file = new File(filename);
        if (file.exists()) {
            String newName = filename;
            String suffix = "";
            if (filename != null && filename.length() > 0) {
                int idx = filename.lastIndexOf('.');
                if (idx >= 0 && idx < filename.length() - 1) {
                    newName = filename.substring(0, idx);
                    suffix = filename.substring(idx);
                }
            }
            newName += GenerateFilePath.RENAMED_FILE_SUFFIX + suffix;
            File newFile = new File(newName);
            // An existing target is never overwritten; the original path is returned in that case.
            if (!newFile.exists()) {
                file.renameTo(newFile);
                return newName;
            }
        }
        return filename;
    }

    @Override
    public final boolean startLive() {
        // Uses the foreground flag as needPassword and passes no password, so the stored device
        // password is used.
        return startLiveWithUrl(null, foreground);
    }

    @Override
    public final boolean startLiveWithUrl(String password, boolean needPassword) {
        // A refused base check forces the window into the stopped state before returning false.
        if (!super.startLiveWithUrl(password, needPassword)) {
            viewAgent.setStatus(LiveViewEnum.LIVEVIEW_STOP);
            return false;
        }
        // With no network it shows a failure and returns false at the end of the method; a
        // playing, loading or starting window also returns false, leaving the running stream
        // untouched.
        if (!ConnectionDetector.isNetworkAvailable(hostContext))
            viewAgent.showFailure(hostContext.getString(
                    R.string.realplay_play_fail_becauseof_network));
        else if (viewAgent.getStatus() == LiveViewEnum.LIVEVIEW_PLAYING
                || viewAgent.getStatus() == LiveViewEnum.LIVEVIEW_LOADING
                || viewAgent.getStatus() == LiveViewEnum.LIVEVIEW_START)
            return false;
        else {
            if (listener != null)
                listener.onPlayStart(this);

            // The view enters its start state before the command is queued, so a second call now
            // hits the status check above and returns false.
            viewAgent.startPlay();
            // A non-empty password replaces the device's password and is saved at once, so a later
            // start uses it too.
            if (!TextUtils.isEmpty(password)) {
                getDevice().setPassword(password);
                LocalDeviceManager.getInstance().saveDevice(getDevice());
            }
            // A new event per attempt; it is closed by the callbacks or by stopPlay.
            playEvent = new AppLocalPlayEvent(1,
                    getDevice().getDeviceSerial(), getChannel().getChannelNo(), getPlayType());

            LogUtil.debugLog(TAG, "startLiveView4500 ");

            PlayManager manager = this.playManager;
            SurfaceView surfaceView = viewAgent.itemContainer.getmSurfaceView();
            // Connects the play layer's listener and status listener to this PlayManager, which
            // passes the outcome to playCallback.onStartResult.
            PlayParam playParam = new LocalPlayParam(surfaceView,
                    getDevice(), getChannel(), manager.playListener);
            playParam.statusListener = manager.statusListener;
            // Queued, not run inline; true here means only that the start was submitted.
            manager.execute(new PCCmd(playParam));

            return true;
        }
        return false;
    }

    @Override
    public final boolean stopPlay() {
        // A refused base check returns false with no side effects.
        if (!super.stopPlay())
            return false;

        viewAgent.showStop();
        resetZoom();
        if (listener != null)
            listener.onPlayStop(this);
        LogUtil.debugLog("Local11111111111","stopPlay");
        // The last frame is grabbed before releaseSurface further down, then cached as the channel
        // cover, shown as the stopped background and saved on a background pool thread.
        Bitmap bitmap = playManager.getBitmap(viewAgent.itemContainer.getmSurfaceView());
        CaptureImageCache.INSTANCE.cacheCoverBitmap(getChannel(), bitmap);
        viewAgent.setBackground(bitmap);

        ThreadManager.getBackgroundPool().execute(new SaveCaptureBitmapTask(
                CaptureManager.getInstance(), getChannel(), bitmap));

        // Recording and voice talk end while the surface is still attached, before it is released.
        if (isRecording())
            stopRecord();
        if (talking)
            stopVoiceTalk();
        // After this the surface no longer feeds a player, so the fisheye overlay is hidden too.
        playManager.releaseSurface(viewAgent.itemContainer.getmSurfaceView());
        viewAgent.hideFishEye();
        // Stopping while still loading or starting counts as a failed attempt with error -2 in the
        // event log.
        if (viewAgent.getStatus() == LiveViewEnum.LIVEVIEW_LOADING
                || viewAgent.getStatus() == LiveViewEnum.LIVEVIEW_START) {
            playEvent.failed = 1;
            playEvent.errorCode = -2;
        }
        // Logs and clears the event.
        finishPlayEvent();
        return true;
    }

    @Override
    public final boolean resetZoom() {

        if (listener != null)
            listener.onZoomReset(this);

        // Passing false with null rectangles turns off zoom on this surface; scale is then set
        // back to 1.0.
        playManager.zoom(viewAgent.itemContainer.getmSurfaceView(), false, null, null);
        zoomScale = 1.0f;
        viewAgent.setScale(zoomScale);
        return true;
    }

    @Override
    public final LiveViewEnum getLiveViewStatus() {
        return viewAgent.getStatus();
    }

    @Override
    public final float getScale() {
        return zoomScale;
    }

    @Override
    public final boolean captureImage() {
        boolean result = false;
        // Only a passed base check reaches the capture; otherwise it returns false with no toast.
        if (super.captureImage()) {
            // Fisheye streams refuse capture with a toast and return false.
            if (viewAgent.itemContainer.getmSurfaceView() != null
                    && playManager.isFisheye(viewAgent.itemContainer.getmSurfaceView())) {
                Utils.showToast(hostContext, com.mcu.iVMS.R.string.kNotSupportCaptureAndEnlargeAndFisheye);
            } else {
                // On failure the last error recorded by ErrorMessageHelper is shown as a toast.
                result = playManager.capture(viewAgent.itemContainer.getmSurfaceView());
                if (!result)
                    Utils.showToast(hostContext, ErrorMessageHelper.getInstance().getErrorMessage(
                            ErrorMessageHelper.getInstance().getLastError()));
            }
        }
        return result;
    }

    @Override
    public final boolean checkRegion(float zoom, CustomRect showingRect, CustomRect zoomRect) {

        // A zoom passes the base check and a fisheye check before any state changes.
        if (!super.checkRegion(zoom, showingRect, zoomRect))
            return false;

        // Fisheye streams cannot be zoomed; the scale is left as it was.
        if (viewAgent.itemContainer.getmSurfaceView() != null
                && playManager.isFisheye(viewAgent.itemContainer.getmSurfaceView())) {
            Utils.showToast(hostContext, com.mcu.iVMS.R.string.kNotSupportCaptureAndEnlargeAndFisheye);
            return false;
        }

        zoomScale = zoom;
        viewAgent.setScale(zoomScale);

        // The widget rectangles are copied field by field into the play layer's own CustomRect
        // type, which playManager.zoom takes.
        com.mcu.iVMS.business.play.CustomRect tempShowingRect = new com.mcu.iVMS.business.play.CustomRect();
        tempShowingRect.set(showingRect.left, showingRect.top,
                showingRect.right, showingRect.bottom);
        com.mcu.iVMS.business.play.CustomRect tempRect = new com.mcu.iVMS.business.play.CustomRect();
        tempRect.set(zoomRect.left, zoomRect.top,
                zoomRect.right, zoomRect.bottom);
        playManager.zoom(viewAgent.itemContainer.getmSurfaceView(),true, tempShowingRect, tempRect);

        return true;
    }

    @Override
    public final boolean startRecord() {
        boolean result;
        if (!super.startRecord()) {
            return false;
        }

        // The record sound needs an Application: taken from an Activity, otherwise the host
        // context itself is cast to Application.
        if (hostContext instanceof Activity) {
            LifecycleTracker.getInstance(
                    ((Activity) hostContext).getApplication()).play(LifecycleTracker.RECORD_SOUND);
        } else {
            LifecycleTracker.getInstance((Application) hostContext).play(LifecycleTracker.RECORD_SOUND);
        }

        // The record path arrives later through message 107, which also starts the indicator
        // timer.
        result = playManager.startRecord(viewAgent.itemContainer.getmSurfaceView());
        // On failure the error is shown, the listener told, and stopRecord called so base and view
        // state are reset.
        if (!result) {
            Utils.showToast(hostContext, ErrorMessageHelper.getInstance().getErrorMessage(
                    ErrorMessageHelper.getInstance().getLastError()));
            if (listener != null) {
                listener.onRecordFailed(this);
            }
            stopRecord();
        }

        return result;
    }

    @Override
    public final boolean stopRecord() {
        // Returns false when the base check refuses.
        if (!super.stopRecord())
            return false;

        boolean result = false;
        // The indicator is cleared before the recording check, so the view is reset even when
        // nothing was recording.
        viewAgent.setRecording(false);
        // Only an active recording is stopped and reported; otherwise the result stays false.
        if (isRecording()) {
            cancelTimers();
            if (listener != null) {
                // The path given to the listener carries the fisheye suffix when fisheye is on;
                // the listener is called before playManager.stopRecord.
                if (fishEyeEnabled)
                    recordPath = renameWithSuffix(recordPath);
                LogUtil.debugLog(TAG, recordPath);

                listener.onRecordStopped(this, recordPath);
            }
            result = playManager.stopRecord(viewAgent.itemContainer.getmSurfaceView());
            if (!result)
                Utils.showToast(hostContext, ErrorMessageHelper.getInstance().getErrorMessage(
                        ErrorMessageHelper.getInstance().getLastError()));
            // Cleared after stopping so the next recording starts with no stale path.
            recordPath = null;
        }
        return result;
    }

    @Override
    public final boolean stopAll() {
        // Runs the base teardown first, then stops recording, then playback, then resets the
        // window to the init state.
        super.stopAll();

        if (isRecording())
            stopRecord();

        stopPlay();

        viewAgent.showInit();

        return true;
    }

    @Override
    public final String getCameraName() {
        // Format is device name, a dash, then the channel's b value; an empty string when either
        // entity is missing.
        return super.getDeviceEntity() != null && super.getChannelEntity() != null
                ? super.getDeviceEntity().getName() + "-" + super.getChannelEntity().b
                : "";

    }

    @Override
    public final void resumeView() {
        viewAgent.refreshSurface();
    }

    @Override
    public final void updateTitle() {
        viewAgent.setCameraName(getCameraName(), true);
    }

    @Override
    public final void lowerVideoLevel() {
        // Only when e equals 0 is the channel changed to 1; any other value leaves it as it is.
        if (getChannel().e == 0)
            QualityManager.getInstance().modify(getChannel(), 1);
    }

    @Override
    public final boolean startVoiceTalk(final int talkMode) {
        // Returns true as soon as the task is started; success or failure is reported later
        // through the listener.
        if (!super.startVoiceTalk(talkMode)) {
            return false;
        }

        // Locks the Activity to portrait until the talk fails or stops, when it goes back to
        // sensor orientation.
        if (viewAgent.context instanceof Activity) {
            ((Activity) viewAgent.context)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Utils.showToast(hostContext, R.string.start_voice_talk);
        // The subscription body runs on an io thread and the results are delivered on the main
        // thread.
        Observable task = Observable.unsafeCreate(new Observable.OnSubscribe() {
            @Override
            public final void call(Object o) {
                Subscriber subscriber = (Subscriber) o;
                boolean result = false;
                // Local sound is closed before the talk opens its own audio.
                closeSound();
                // A failed login skips all audio setup and leaves result false, so the subscriber
                // gets onError.
                if (!LoginManager.getInstance().login(getDevice())) {
                } else {
                    LogUtil.debugLog("login1 userId", getDevice().sdkUserId + "");
                    // Mode 0 always uses voice channel 1; mode 1 uses the device's o plus the
                    // channel number minus the device's n.
                    int iVoiceChannel = 1;
                    if (1 == talkMode)
                        iVoiceChannel = getDevice().o + getChannel().getChannelNo() - getDevice().n;
                    VoiceTalkManager mag = VoiceTalkManager.getInstance();

                    mag.userId = getDevice().sdkUserId;

                    // VoiceTalkManager is a single instance, so only one voice talk can run at a
                    // time.
                    if (mag.talking) {
                        // already in a voice talk
                        ErrorMessageHelper.getInstance().setLastError(5607);
                    } else {
                        NET_DVR_COMPRESSION_AUDIO mCompressionInfo = new NET_DVR_COMPRESSION_AUDIO();
                        NET_DVR_AUDIO_CHANNEL struAudioChannel = null;
                        boolean ret = true;
                        // Mode 0 reads the current audio compression for the login; other modes
                        // read it for the voice channel through the V50 call.
                        if (0 == talkMode) {
                            ret = HCNetSDK.getInstance()
                                    .NET_DVR_GetCurrentAudioCompress(mag.userId,
                                            mCompressionInfo);
                        } else {
                            struAudioChannel = new NET_DVR_AUDIO_CHANNEL();
                            struAudioChannel.dwChannelNum = iVoiceChannel;
                            ret = HCNetSDK.getInstance()
                                    .NET_DVR_GetCurrentAudioCompress_V50(mag.userId,
                                            struAudioChannel, mCompressionInfo);
                        }

                        // When the query fails the SDK's own last error is stored for the toast.
                        if (!ret) {
                            ErrorMessageHelper.getInstance().setLastError(
                                    HCNetSDK.getInstance().NET_DVR_GetLastError());
                        } else {
                            if (!VoiceTalkManager.isCompressSupported(
                                    mCompressionInfo, talkMode)) {
                                // audio compression of the device is not supported
                                ErrorMessageHelper.getInstance().setLastError(5204);
                            } else {
                                // The engine is opened before setupAudio; an open failure skips
                                // the rest and leaves result false.
                                mag.audioEngine = new AudioEngine(3);
                                int errorCode = mag.audioEngine.open();
                                if (!VoiceTalkManager.isSuccess(errorCode)) {
                                } else {
                                    LogUtil.infoLog("VoiceTalkManager",
                                            "VoiceTalkManager open AudioEngine errorCode: "
                                                    + Integer.toHexString(errorCode));
                                    // The first setupAudio call uses 1 and the second uses 0; a
                                    // failure of either marks the voice handle as -1.
                                    if (!mag.setupAudio(mCompressionInfo, 1)) {
                                        mag.voiceHandle = -1;
                                    } else {
                                        VoiceComCallback funVoiceCallback = new VoiceComCallback(
                                                mag);
                                        // A handle already at 0 or more means a voice session
                                        // exists, reported as 5607.
                                        if (mag.voiceHandle >= 0) {
                                            ErrorMessageHelper.getInstance().setLastError(5607);
                                            ret = false;
                                        } else {
                                            // Starts the two-way voice session with the callback
                                            // that handles incoming audio; -1 signals failure and
                                            // the SDK error is stored.
                                            mag.voiceHandle = HCNetSDK.getInstance()
                                                    .NET_DVR_StartVoiceCom_MR_V30(
                                                            mag.userId, iVoiceChannel,
                                                            funVoiceCallback);
                                            if (-1 == mag.voiceHandle) {
                                                ErrorMessageHelper.getInstance()
                                                        .setLastError(
                                                                HCNetSDK.getInstance()
                                                                        .NET_DVR_GetLastError());
                                                ret = false;
                                            } else {
                                                ret = true;
                                            }
                                        }

                                        // Only after the session starts is the capture callback
                                        // attached, the audio listener registered and talking set.
                                        if (ret) {
                                            AudioDataCallback audioCall = new AudioDataCallback(
                                                    mag);
                                            mag.audioEngine.setAudioCallBack(audioCall, 2);
                                            if (!mag.setupAudio(mCompressionInfo, 0)) {
                                                mag.voiceHandle = -1;
                                            } else {
                                                AudioChannelManager.getInstance()
                                                        .addListener(mag.audioListener);
                                                mag.talking = true;
                                                result = true;
                                            }
                                        } else
                                            mag.setMode(1);
                                    }
                                    // Any failure after the engine opened closes it again.
                                    if (!result)
                                        mag.audioEngine.close();
                                }
                            }
                        }
                    }
                    // A failed attempt logs out, so no login is left open.
                    if (!result) {
                        LoginManager.getInstance().logout(getDevice());
                    }
                }

                // The single onNext carries true; a failure sends one onError holding
                // ErrorMessageHelper's last error code.
                if (result) {
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } else
                    subscriber.onError(new VideoGoNetSDKException("",
                            ErrorMessageHelper.getInstance().getLastError()));

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        // onError casts to VideoGoNetSDKException, the only type the body above emits.
        task.subscribe(new Subscriber() {
            @Override
            public final void onCompleted() {
            }

            @Override
            public final void onError(Throwable e) {
                // On failure local sound is restored under the same rule as after a start, and the
                // orientation is unlocked.
                if (AccountManager.getInstance().autoSoundEnabled && needsSoundSwitch())
                    openSound();
                if (viewAgent.context instanceof Activity) {
                    ((Activity) viewAgent.context)
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
                if (listener != null) {
                    listener.onTalkFailed(LocalLiveView.this);
                }
                Utils.showToast(hostContext, ErrorMessageHelper.getInstance()
                        .getErrorMessage(((VideoGoNetSDKException) e).getErrorCode()));
            }

            @Override
            public final void onNext(Object arg0) {
                // The local talking flag is set only here, once the background setup has fully
                // succeeded.
                if (listener != null)
                    listener.onTalkStarted(LocalLiveView.this);
                talking = true;
            }

        });
        return true;
    }

    @Override
    public final boolean stopVoiceTalk() {
        // A refused base check returns false with nothing changed.
        if (!super.stopVoiceTalk()) {
            return false;
        }

        if (viewAgent.context instanceof Activity) {
            ((Activity) viewAgent.context)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        // Sound is reopened at once when the account allows it, before the background teardown
        // finishes.
        if (AccountManager.getInstance().autoSoundEnabled)
            openSound();

        // Teardown runs on an io thread; the subscriber ignores every outcome.
        Observable task = Observable.unsafeCreate(new Observable.OnSubscribe() {
            @Override
            public final void call(Object o) {
                VoiceTalkManager mag = VoiceTalkManager.getInstance();
                if (mag.talking) {
                    // setMode 0 before stopping and 1 after; the voice session is stopped only if
                    // a handle exists.
                    mag.setMode(0);
                    if (mag.voiceHandle >= 0) {
                        HCNetSDK.getInstance().NET_DVR_StopVoiceCom(mag.voiceHandle);
                        mag.voiceHandle = -1;
                    }
                    mag.setMode(1);
                    mag.audioEngine.close();
                    // userId -1 and talking false leave the manager ready for the next
                    // startVoiceTalk.
                    mag.userId = -1;
                    AudioChannelManager.getInstance().removeListener(mag.audioListener);
                    mag.talking = false;
                }
                // The device session ends after its talk, not before.
                LoginManager.getInstance().logout(getDevice());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        task.subscribe(new Subscriber() {
            @Override
            public final void onCompleted() {
            }

            @Override
            public final void onError(Throwable e) {
            }

            @Override
            public final void onNext(Object arg0) {
            }

        });


        // The listener and the flag are updated straight away, without waiting for the teardown
        // task.
        if (listener != null)
            listener.onTalkStopped(this);

        talking = false;

        return true;
    }

    @Override
    public final boolean changeQuality(int streamType, boolean isDefault,
                                       final ShowChannelCompress data, boolean isFourth) {
        boolean result;
        // Once the base check passes the method always returns true; success or failure goes to
        // the listener.
        if (!super.changeQuality(streamType, isDefault, data, isFourth))
            return false;
        // With no data it only flips between two states of e: stream type 2 switches e from 1 to
        // 0, any other type switches e from 0 to 1; other states do nothing.
        if (data == null) {
            boolean b;
            switch (streamType) {
                // The failure toast here joins device name and channel b with no separator, unlike
                // the data branch.
                case 2:
                    if (getChannel().e == 1) {
                        b = QualityManager.getInstance().modify(getChannel(), 0);
                        if (listener != null) {
                            if (b)
                                listener.onQualityChanged(this);
                            else {
                                StringBuffer sb = new StringBuffer();
                                sb.append(super.getDeviceEntity().getName())
                                        .append(super.getChannelEntity().b)
                                        .append(hostContext.getString(com.mcu.iVMS.R.string.kModifyQualityFail));
                                Utils.showToast(hostContext, sb.toString());
                                listener.onQualityFailed(this);
                            }
                        }
                    }
                    break;
                default:
                    if (getChannel().e == 0) {
                        b = QualityManager.getInstance().modify(getChannel(), 1);
                        if (listener != null) {
                            if (b)
                                listener.onQualityChanged(this);
                            else {
                                StringBuffer sb = new StringBuffer();
                                sb.append(super.getDeviceEntity().getName())
                                        .append(super.getChannelEntity().b)
                                        .append(hostContext.getString(com.mcu.iVMS.R.string.kModifyQualityFail));
                                Utils.showToast(hostContext, sb.toString());
                                listener.onQualityFailed(this);
                            }
                        }
                    }
                    break;
            }
        } else if (data != null) {
            // Old indices for the chosen stream type are taken before the new ones are written, so
            // a failed apply can put them back.
            LocalChannel channel = (LocalChannel) this
                    .getChannelEntity();
            int oldQuality = channel.e;

            ChannelCompress oldChannelCompress = channel.r;
            int oldResolutionIndex = oldChannelCompress.getResolution(data.getStreamType()).getIndex();
            int oldFrameRateIndex = oldChannelCompress.getFrameRate(data.getStreamType()).getIndex();
            int oldBitrateIndex = oldChannelCompress.getBitrate(data.getStreamType()).getIndex();
            channel.r.setResolution(data.getStreamType(), data
                    .getResolutionIndex());
            channel.r.setFrameRate(data.getStreamType(), data
                    .getFrameRateIndex());
            channel.r.setBitrate(data.getStreamType(), data
                    .getBitrateIndex());

            // Applies the changed resolution, frame rate and bitrate to the device; only on
            // success may isDefault also change the stored quality to the data's stream type.
            if (QualityManager.getInstance().applyChannel(channel)) {
                if (isDefault)
                    QualityManager.getInstance().modify(channel,
                            data.getStreamType());

                if (listener != null)
                    listener.onQualityChanged(this);
            } else {
                // Restores e and all three indices to their values before this call, then shows
                // the device's error.
                channel.e = oldQuality;

                // 恢复旧的通道能力集
                channel.r.setResolution(data.getStreamType(), oldResolutionIndex);
                channel.r.setBitrate(data.getStreamType(), oldBitrateIndex);
                channel.r.setFrameRate(data.getStreamType(), oldFrameRateIndex);

                ErrorMessageHelper ehelp = ErrorMessageHelper.getInstance();

                String errorMessage = ehelp.getErrorMessage(ehelp.getLastError());
                StringBuffer sb = new StringBuffer();
                sb.append(getDeviceEntity().getName()).append("-").append(getChannelEntity().b)
                        .append(" [").append(errorMessage).append("]");

                Utils.showToast(hostContext, sb.toString());
                if (listener != null)
                    listener.onQualityFailed(this);
            }
        }

        result = true;

        return result;
    }

    @Override
    public final boolean controlPtz(final int cmd, final boolean start,
                                    boolean isSlow) {
        // Kept as a final local so the callback and the delayed command see the stop flag of this
        // call.
        final boolean isStop = !start;
        if (!super.controlPtz(cmd, start, isSlow)) {
            return false;
        }

        // Command 0 shows a waiting dialog; the result callback dismisses it.
        if (cmd == 0)
            loadingDialog.show();

        // A slow command also posts a DelayedCommand 300 ms later that sends the opposite
        // start/stop, and DelayedCommand lets only the newest of several act.
        if (isSlow)
            uiHandler.postDelayed(new DelayedCommand(cmd, !isStop), 300);

        // The stream type in the device's J field, written by setStreamType, is passed with the
        // command.
        PtzCommand ptzCmd = new PtzCommand(viewAgent.itemContainer.getmSurfaceView(), playManager,
                isStop, cmd, getDevice().J, new PtzCommand.ResultCallback() {
            public final void onResult(int command, boolean isStop, boolean succ, int errorCode) {
                LogUtil.debugLog(TAG, "command = " + command + ",isStop = " + isStop + ",succ = " + succ
                        + ",errorCode = " + errorCode);
                dismissWaitDialog();
                // A successful command 0 sets ptzAuto to the opposite of its stop flag and
                // sends message 67, which calls listener.onPtzAutoAction on the UI thread.
                if (command == 0 && succ) {
                    ptzAuto = !isStop;
                    uiHandler.sendEmptyMessage(67);
                }

                // Only failed start commands show a toast; a failed stop is silent.
                if (!succ && !isStop) {
                    ErrorMessageHelper ehelp = ErrorMessageHelper.getInstance();
                    String errorMessage = ehelp.getErrorMessage(errorCode);
                    StringBuffer sb = new StringBuffer();
                    BaseDevice device = LocalLiveView.this.getDevice();
                    BaseChannel channel = LocalLiveView.this.getChannel();
                    sb.append(device == null ? "" : device.getName()).append("-")
                            .append(channel == null ? "" : channel.b).append(" [")
                            .append(errorMessage).append("]");

                    Utils.showToast(hostContext, sb.toString());
                }
            }
        });

        // The list always holds this one PTZ command, so the PTZ branch of the dispatch below is
        // the one taken.
        LoopCommand pcCmd = new LoopCommand(LoopCommand.CmdType.PTZ, ptzCmd);

        ArrayList<LoopCommand> cmdList = new ArrayList<>();

        cmdList.add(pcCmd);

        // The shared Invoker is created the first time any PTZ command is sent.
        if (Invoker.instance == null)
            Invoker.instance = new Invoker();
        Invoker invoker = Invoker.instance;
        if (!cmdList.isEmpty()) {
            if (LoopCommand.CmdType.CAPTURE == cmdList.get(0).cmdType) {
                invoker.addCaptureCommands(cmdList);
            } else if (LoopCommand.CmdType.PTZ == cmdList.get(0).cmdType) {
                LoopCommand first = cmdList.get(0);
                // Locks the shared queue so commands from several windows are queued in order.
                synchronized (invoker.ptzCommands) {
                    // A command marked for the UI thread is only logged and never queued.
                    if (first.uiThread) {
                        LogUtil.infoLog("Invoker",
                                "Invoker \u4e91\u53f0\u63a7\u5236\u64cd\u4f5c\u547d\u4ee4\u5e94\u8be5\u5728\u540e\u53f0\u7ebf\u7a0b\u6267\u884c");
                    } else if (!invoker.ptzCommands.isEmpty()) {
                        invoker.ptzCommands.add(first);
                    } else {
                        // queue was empty, so start processing it
                        invoker.ptzCommands.add(first);
                        invoker.ptzHandler.post(invoker.new PtzTask(first));
                    }
                }
            } else if (LoopCommand.CmdType.CHANNEL_ENABLE_CHANGE != cmdList.get(0).cmdType
                    && LoopCommand.CmdType.UPDATE_CLOUD_MSG == cmdList.get(0).cmdType) {
                LoopCommand first = cmdList.get(0);
                if (!first.uiThread) {
                    LogUtil.infoLog("Invoker",
                            "Invoker \u66f4\u65b0\u6d88\u606f\u64cd\u4f5c\u5e94\u8be5\u5728UI\u7ebf\u7a0b\u6267\u884c");
                }
                invoker.lastUpdateTime = System.currentTimeMillis();
                invoker.updateHandler.postDelayed(invoker.new UpdateTask(first), first.delay);
            }
        }

        // Commands 1 to 8 update the direction indicator, 9 and 10 the focal animation; 0 and
        // other values change no indicator.
        if (cmd != 9 && cmd != 10) {
            if (cmd > 0 && cmd < 9)
                viewAgent.setPtzDirection(cmd, 0, isStop, true);
        } else {
            viewAgent.setFocalAnimation(isStop, cmd);
        }

        return true;
    }

    @Override
    public final boolean checkCommand(final int commandType,
                                      final int commandValue, boolean isOil) {
        if (!super.checkCommand(commandType, commandValue, isOil)) {
            return false;
        } else {
            // When ptzAuto is set, command 0 is sent first with start set to !isOil.
            if (ptzAuto)
                controlPtz(0, !isOil, false);

            // The check runs on a new thread and the method returns true at once; a missing play
            // command or a failed check ends in a toast.
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    PCCmd command = playManager.getPlayCommand(viewAgent.itemContainer.getmSurfaceView());
                    if (command == null || !command.playParam.checkCommand(commandType, commandValue)) {
                        ErrorMessageHelper ehelp = ErrorMessageHelper.getInstance();

                        String errorMessage = ehelp
                                .getErrorMessage(ehelp.getLastError());
                        StringBuffer sb = new StringBuffer();
                        BaseDevice device = LocalLiveView.this.getDevice();
                        BaseChannel channel = LocalLiveView.this.getChannel();
                        sb.append(device == null ? "" : device.getName())
                                .append("-")
                                .append(channel == null ? ""
                                        : channel.b)
                                .append(" [").append(errorMessage)
                                .append("]");

                        Utils.showToast(hostContext, sb.toString());
                    }
                }
            }).start();

            return true;
        }
    }

    @Override
    public final void setStreamType(int type) {
        // Stored on the device and saved, so controlPtz and later sessions read the new value.
        getDevice().J = type;
        LocalDeviceManager.getInstance().saveDevice(getDevice());
    }

    @Override
    public final boolean canSwitchStream() {
        // Returns false for every combination of device and channel.
        if (super.getDeviceEntity() != null && super.getChannelEntity() == null) {
            return false;
        } else
            return false;
    }

    @Override
    public final boolean canStartPlay() {
        // True exactly when both device and channel entities are set; the capability checks below
        // follow the same rule.
        return super.getDeviceEntity() != null && super.getChannelEntity() != null;
    }

    @Override
    public final boolean canStopPlay() {
        return super.getDeviceEntity() != null && super.getChannelEntity() != null;
    }

    @Override
    public final boolean isCaptureSupported() {
        return super.getDeviceEntity() != null && super.getChannelEntity() != null;
    }

    @Override
    public final boolean isRecordSupported() {
        return super.getDeviceEntity() != null && super.getChannelEntity() != null;
    }

    @Override
    public final boolean isTalkSupported() {
        return super.getDeviceEntity() != null && super.getChannelEntity() != null;
    }

    @Override
    public final boolean canPlayback() {
        // Returns false for every combination of device and channel.
        if (super.getDeviceEntity() != null && super.getChannelEntity() == null) {
            return false;
        } else
            return false;
    }

    @Override
    public final boolean isPtzSupported() {
        return super.getDeviceEntity() != null && super.getChannelEntity() != null;
    }

    @Override
    public final boolean isMultiChannel() {
        // Fixed to false for this view; isDualStream below is fixed to false too.
        return false;
    }

    @Override
    public final boolean isDualStream() {
        return false;
    }

    @Override
    public final boolean canSetAudio() {
        return super.getDeviceEntity() != null && super.getChannelEntity() != null;
    }

    @Override
    public final boolean canOpenSound() {
        return super.getDeviceEntity() != null && super.getChannelEntity() != null;
    }

    @Override
    public final boolean isQualitySupported() {
        return super.getDeviceEntity() != null && super.getChannelEntity() != null;
    }

    @Override
    public final boolean checkFishEyeSupport() {
        FishEyeHelper helper = this.fishEyeHelper;
        // Any mount type other than 3 enables fisheye at once.
        boolean enabled = helper.mountType != 3;
        // mount type 3: query the mount type of the playing channel again
        if (!enabled) {
            // The device and channel come from the surface's current play command; with no command
            // both are null when passed to getMountType.
            PCCmd command = helper.playManager.getPlayCommand(helper.itemAgent.getSurfaceView());
            LocalDevice device = (LocalDevice) (command != null ? command.playParam.getDevice() : null);
            PCCmd command1 = helper.playManager.getPlayCommand(helper.itemAgent.getSurfaceView());
            LocalChannel channel = (LocalChannel) (command1 != null ? command1.playParam.getChannel() : null);
            helper.mountType = FishEyeMountBusiness.getInstance().getMountType(device, channel);
            enabled = helper.mountType != 3;
        }
        // The result is kept so isFisheyeSupported and the capture and record renaming can read it
        // without another query.
        fishEyeEnabled = enabled;
        if (fishEyeEnabled) {
            fishEyeHelper.refresh();
        }
        return fishEyeEnabled;
    }

    @Override
    public final boolean isFisheyeSupported() {
        return fishEyeEnabled;
    }

    @Override
    public final boolean setWindowMode(final int serial, final int mode) {
        if (!super.setWindowMode(serial, mode))
            return false;

        LogUtil.debugLog(TAG, serial + "  " + mode);
        // Mode and index are saved so a restart can reapply them from onStartResult.
        fisheyeMode = mode;
        fisheyeIndex = serial;
        switch (mode) {
            // Mode 0 binds every fisheye sub-surface to the helper by its index in the list and
            // reports a square layout with ratio 1.0.
            case 0: {
                viewAgent.showFishEye();
                List<SurfaceView> surfaces = viewAgent.fishEyeView.getSurfaceList();
                for (int i = 0; i < surfaces.size(); ++i)
                    fishEyeHelper.setSurface(i, surfaces.get(i).getHolder());
                if (listener != null)
                    listener.onWindowLayout(this, 1.0f, true);
            }
            break;
            // Modes 1 and 2 bind only the main surface, at index 0, and report a 3:4 ratio.
            case 1:
            case 2:
                viewAgent.hideFishEye();
                fishEyeHelper.setSurface(0, viewAgent.itemContainer.getmSurfaceView().getHolder());
                if (listener != null)
                    listener.onWindowLayout(this, 3.0f / 4.0f, false);
                break;
            // Any other mode hides the fisheye view without binding a surface and reports 3:4 with
            // true.
            default:
                viewAgent.hideFishEye();
                if (listener != null)
                    listener.onWindowLayout(this, 3.0f / 4.0f, true);
                break;
        }

        // The layout change is posted 100 ms later on the UI handler, so it runs after the view
        // and listener calls above have returned.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                fishEyeHelper.setWindowLayout(serial, mode);
            }
        }, 100);

        return true;
    }

    @Override
    public final void switchToFisheyeMode() {
        if (fishEyeEnabled) {
            // Sets mode -1 and index 3, hides the sub-views and reports 9:16; nothing happens
            // while fisheye is off.
            fisheyeMode = -1;
            fisheyeIndex = 3;
            viewAgent.hideFishEye();
            if (listener != null)
                listener.onWindowLayout(this, 9.0f / 16.0f, false);

            uiHandler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    fishEyeHelper.setWindowLayout(fisheyeIndex, fisheyeMode);
                }
            }, 100);
        }
    }

    @Override
    public final void setFullScreen(boolean isFull) {
        viewAgent.updateStatusIcon(isFull);
    }

    @Override
    public final boolean isPlaying() {
        // Loading counts as playing here, while the start state does not.
        return viewAgent.getStatus() == LiveViewEnum.LIVEVIEW_PLAYING
                || viewAgent.getStatus() == LiveViewEnum.LIVEVIEW_LOADING;
    }

    @Override
    public final boolean isFisheyeDevice() {
        return playManager.isFisheye(viewAgent.itemContainer.getmSurfaceView());
    }

    @Override
    public final void setContainer(ViewGroup viewGroup) {
        // The password dialog in onStartResult needs the context set here to be an Activity.
        viewAgent.containerLayout = viewGroup;
    }

    @Override
    public final void setContext(Context context) {
        viewAgent.context = context;
    }

    public final LocalChannel getChannel() {
        return (LocalChannel) super.getChannelEntity();
    }

    public final LocalDevice getDevice() {
        return (LocalDevice) super.getDeviceEntity();
    }

    @Override
    public final long getFlow() {
        // Each call adds playManager's elapsed value to the running total, so the result grows
        // with every call.
        playTime += playManager.getElapsed();
        return playTime;
    }

    @Override
    public final void release() {
        LiveViewItemAgent.prepare();
    }
}
