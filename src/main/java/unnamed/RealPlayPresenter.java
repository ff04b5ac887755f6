/*
 * Runs one live-video window. Each start builds a new PreRealPlayManager session and passes it to
 * the shared RealPlayerHelper, which runs it. Results come back through a Handler whose message
 * codes update the window's LiveViewItemAgent and notify the listener. The SurfaceHolder callback,
 * setWindowMode and updateSurfaceSize send the drawing surface either to the session or to its
 * fisheye controller, so surface events must match the play state. Recording, capture, talk, PTZ
 * and quality changes are sent to the helper as tasks. Timers post messages to the same handler to
 * tick the record indicator and to end play after a per-device time limit with a countdown from
 * five.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioRecord;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;
import com.hikvision.hikconnect.liveview.ui.aLiveViewAgent;
import com.hikvision.hikconnect.login.DeviceVerifyCodeActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.hikvision.hikconnect.widget.realplay.FloatViewLayout;
import com.hikvision.hikconnect.widget.realplay.LiveViewFrameLayout;
import com.hikvision.hikconnect.widget.realplay.ScreenItemContainer;
import com.mcu.PeopleFu.R;
import com.mcu.iVMS.ui.control.liveview.quality.ShowChannelCompress;
import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.cameralist.CaptureImageCache;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.exception.ExtraException;
import com.videogo.exception.InnerException;
import com.videogo.exception.PlaySDKException;
import com.videogo.realplay.RealPlayerHelper;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CustomRect;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;

/**
 * Most overrides first call the BaseLiveView method of the same name and only act when it returns
 * true. DeviceInfoEx is the device entity and CameraInfoEx the channel entity, reached through the
 * casting getters getDeviceInfo and getCameraInfo.
 */
public class RealPlayPresenter extends BaseLiveView<DeviceInfoEx, CameraInfoEx> implements aLiveViewAgent.LiveViewPlayer {

    private static final String TAG = RealPlayPresenter.class.getName();
    /** Request code of the device key screen started for a window (see askForDeviceKey). */
    public static final int REQUEST_DEVICE_KEY = 4;
    /**
     * Set just before the password dialog is built and cleared by resetPasswordDialog from the
     * dialog's cancel and confirm buttons. onPasswordRequired checks it so a second dialog is not
     * stacked on one already showing.
     */
    private boolean passwordDialogShowing = false;
    /**
     * Handler messages 111 and 112 fill these three resource ids, and onPasswordRequired then
     * passes them to showPasswordErrorDialog. A value of 0 for the message or hint hides that text
     * line.
     */
    private int passwordTitleRes;
    private int passwordMessageRes;
    private int passwordHintRes;
    /**
     * Read only in onPasswordRequired, where false stops the password dialog from appearing. No
     * code in this class changes it from true.
     */
    private boolean autoRestartEnabled = true;
    /**
     * Holds the latest holder for this window's surface and is null between surfaceDestroyed and
     * the next surfaceCreated. startLiveWithUrl gives it to a new session only when it is
     * non-null.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * Replaced on every startVoiceTalk. Its handler is cleared when talk stops or fails at the
     * end, so later talk messages no longer reach this presenter.
     */
    public TalkHolder talkHelper = null;
    /**
     * Seconds left in the play-limit countdown. The limit timer thread decrements it before
     * posting message 36, and the handler reads it to build the text or to stop play once it is
     * below zero.
     */
    int limitCountdown = 5;
    /**
     * Counts how often handleTalkError has shown the permission toast. After two, unmapped talk
     * errors show the generic failure toast with the error code.
     */
    private int videoPermissionRetries = 0;
    /**
     * One-shot timer armed by scheduleAutoStop. After playLimitSeconds it posts message 37, which
     * either stops a background window or starts the countdown.
     */
    private Timer autoStopTimer = null;
    private TimerTask autoStopTimerTask = null;
    /**
     * Repeating one-second timer from startLimitCountdown that drives message 36. cancelLimitTimer
     * stops it, as does the handler when the countdown runs out.
     */
    private Timer limitTimer = null;
    private TimerTask limitTimerTask = null;
    /**
     * Null until the first successful start, which is why most methods check it first. stopPlay
     * does not null it, so releaseStream, changeQuality and the capture tasks can still reach the
     * last session.
     */
    private PreRealPlayManager playSession;
    /**
     * The application-wide helper, fetched with the application context, that runs play, talk,
     * record, capture, PTZ and video-level tasks for the session.
     */
    private RealPlayerHelper realPlayerHelper;
    /**
     * Created with the no-argument Handler constructor in the constructor, so it runs on the
     * constructing thread's Looper. The session, the talk helper, helper tasks and this class's
     * timers all post to it, and UI updates happen here.
     */
    Handler handler;

    public RealPlayPresenter(Context context, ViewGroup containerLayout, ScreenItemContainer itemContainer, DeviceInfoEx deviceInfo, CameraInfoEx cameraInfo) {
        super(context, deviceInfo, cameraInfo);
        // The view agent has to exist first, because updateTitle, bindPlayer and the surface
        // lookup below all go through it.
        this.viewAgent = new LiveViewItemAgent(containerLayout, itemContainer);
        this.viewAgent.context = context;
        updateTitle();
        this.viewAgent.bindPlayer(this);
        // Taken from the window's SurfaceView right away so that a start before surfaceCreated
        // still has a holder. surfaceCreated later replaces it with the holder it receives.
        surfaceHolder = viewAgent.itemContainer.getmSurfaceView().getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public final void surfaceCreated(SurfaceHolder holder) {
                // Stored first so that a session built later by startLiveWithUrl picks up this
                // surface, and so the fisheye branches below can pass it on.
                surfaceHolder = holder;
                LogUtil.debugLog(TAG, "SurfaceViewTest surfaceCreated : " + viewAgent.getWindowSerial());
                // With no session yet there is nothing to attach. startLiveWithUrl hands
                // surfaceHolder to the session when it builds one.
                if (playSession != null) {
                    if (isFisheyeSupported() && playSession.fisheyeController != null) {
                        // With fisheyeMode -1 the plain session draws to the holder and the
                        // controller's surface 0 is cleared. Any other mode draws through the
                        // fisheye controller.
                        if (fisheyeMode != -1) {
                            // If the window is already playing, the session's own holder is left
                            // alone and only the fisheye surfaces are rewired.
                            if (getLiveViewStatus() != LiveViewEnum.LIVEVIEW_PLAYING) {
                                playSession.setSurfaceHolder(holder);
                            }
                            // Mode 0 uses the multi-surface fisheye view and gives controller
                            // surface i the holder of the i-th SurfaceView in its list. Every
                            // other mode uses this single holder as surface 0.
                            if (fisheyeMode != 0) {
                                playSession.fisheyeController.setSurface(0, surfaceHolder);
                            } else {
                                viewAgent.showFishEye();
                                List<SurfaceView> surfaceList = viewAgent.fishEyeView.getSurfaceList();
                                for (int i = 0; i < surfaceList.size(); i++) {
                                    playSession.fisheyeController.setSurface(i, (SurfaceHolder) (surfaceList.get(i)).getHolder());
                                }
                            }
                            // When the window is already playing, startDisplay is called again so
                            // drawing continues on the surfaces just attached.
                            if (getLiveViewStatus() == LiveViewEnum.LIVEVIEW_PLAYING) {
                                playSession.fisheyeController.startDisplay();
                            }
                        } else {
                            playSession.setSurfaceHolder(holder);
                            playSession.fisheyeController.setSurface(0, null);
                        }
                    } else {
                        playSession.setSurfaceHolder(holder);
                    }
                }
            }

            @Override
            public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                LogUtil.debugLog(TAG, "SurfaceViewTest surfaceChanged : " + viewAgent.getWindowSerial());
                // Only fisheye sessions use the new size; updateSurfaceSize does nothing for plain
                // sessions.
                updateSurfaceSize(width, height);
            }

            @Override
            public final void surfaceDestroyed(SurfaceHolder holder) {
                LogUtil.debugLog(TAG, "SurfaceViewTest surfaceDestroyed : " + viewAgent.getWindowSerial());
                if (playSession != null) {
                    // The destroyed surface is removed from both the session and fisheye surface
                    // 0. surfaceHolder is then cleared so the next start does not pass on a dead
                    // holder.
                    playSession.setSurfaceHolder((SurfaceHolder) null);
                }
                if (isFisheyeSupported() && playSession != null && playSession.fisheyeController != null) {
                    playSession.fisheyeController.setSurface(0, null);
                }
                surfaceHolder = null;
            }
        });
        realPlayerHelper = RealPlayerHelper.getInstance((Application) context.getApplicationContext());
        // Fisheye devices start in mode 1, where the controller draws to the single window
        // surface. Other devices keep the value inherited from BaseLiveView.
        if (isFisheyeSupported()) {
            fisheyeMode = 1;
        }
        this.handler = new Handler() {
            @Override
            public final void handleMessage(Message message) {
                super.handleMessage(message);
                // The message codes come from the session, the talk helper and helper tasks. Codes
                // 35, 36 and 37 come from this class's own record, countdown and auto-stop timers.
                switch (message.what) {
                    // Codes 102 and 139 both mean the stream is playing: the view switches to
                    // playing and drops the cover bitmap shown while loading.
                    case 102:
                    case 139:
                        viewAgent.showPlaying();
                        viewAgent.setBackground((Bitmap) null);
                        LogUtil.debugLog(TAG, "onPlaySuccess");
                        PreRealPlayManager session = playSession;
                        new StringBuilder("net:").append(session.clientInfo.netType).append("|")
                                .append(session.deviceInfo.getNetType()).append("\nstream:").append(session.getStreamInfo());
                        LiveViewItemAgent.release();
                        if (isFisheyeSupported()) {
                            // The ratio is the smaller of arg1 and arg2 divided by the larger, so
                            // it never exceeds 1. For example, arg1 1920 and arg2 1080 give 1080 /
                            // 1920 = 0.5625.
                            if (message.arg1 < message.arg2) {
                                aspectRatio = ((float) message.arg1) / message.arg2;
                            } else {
                                aspectRatio = ((float) message.arg2) / message.arg1;
                            }
                            // Reapplies the stored fisheye mode and index now that the session has
                            // a running fisheyeController; setWindowMode needs playSession to be
                            // non-null.
                            setWindowMode(fisheyeIndex, fisheyeMode);
                        }
                        setPlayType(playSession.getStreamMode());
                        if (listener != null) {
                            listener.onPlaySuccess(RealPlayPresenter.this);
                        }
                        // With the account's autoPause on and this window active, play is paused
                        // as soon as it starts. startLiveWithUrl already gave the same flag to the
                        // session's playConfig.
                        if (AccountManager.getInstance().autoPause && isPlaybackActive()) {
                            pausePlay();
                        }
                        // Arms the play-time limit, but only for the stream modes and devices that
                        // scheduleAutoStop accepts.
                        scheduleAutoStop();
                        break;
                    case 103:
                        // stopPlay runs before the error is mapped, so the session is already
                        // stopped and the cover saved when handlePlayFailure shows the offline or
                        // failure view.
                        stopPlay();
                        LogUtil.debugLog(TAG, "onPlayFailure");
                        handlePlayFailure(message.arg1);
                        int errNum_1 = message.arg1;
                        int errNum_2 = message.arg2;
                        break;
                    // 105 and 106 are replies to the SetVideoLevelTask from changeQuality; both
                    // dismiss the loading dialog it showed. 106 also shows arg1 in the toast.
                    case 105:
                        dismissWaitDialog();
                        if (listener != null) {
                            listener.onQualityChanged(RealPlayPresenter.this);
                        }
                        break;
                    case 106:
                        Utils.showToast(hostContext, hostContext.getString(R.string.realplay_set_vediomode_fail) + "(" + message.arg1 + ")");
                        dismissWaitDialog();
                        if (listener != null) {
                            listener.onQualityFailed(RealPlayPresenter.this);
                        }
                        break;
                    case 107:
                        // obj carries the record file path. startHeartbeat stores it as recordPath
                        // and starts the one-second record tick.
                        startHeartbeat((String) message.obj);
                        break;
                    case 108:
                        handleRecordError(message.arg1);
                        break;
                    case 109:
                        // A non-empty obj string goes to onCaptureSuccess along with the capture
                        // sound; an empty one is ignored.
                        notifyError((String) message.obj);
                        break;
                    case 110:
                        Utils.showToast(hostContext, R.string.remoteplayback_capture_fail);
                        break;
                    case 111:
                        // For encrypted cameras, 111 and 112 pick the same texts. For other
                        // cameras, 111 uses the password-error title with a hint line, and 112
                        // uses the encryption title with no hint.
                        if (getCameraInfo() != null && getCameraInfo().isEncrypted()) {
                            passwordTitleRes = R.string.realplay_encrypt_password_error_title;
                            passwordMessageRes = R.string.realplay_password_error_message4;
                            passwordHintRes = 0;
                        } else {
                            passwordTitleRes = R.string.realplay_password_error_title;
                            passwordMessageRes = R.string.realplay_password_error_message3;
                            passwordHintRes = R.string.realplay_password_error_message1;
                        }
                        onPasswordRequired();
                        break;
                    case 112:
                        if (getCameraInfo() != null && getCameraInfo().isEncrypted()) {
                            passwordTitleRes = R.string.realplay_encrypt_password_error_title;
                            passwordMessageRes = R.string.realplay_password_error_message4;
                            passwordHintRes = 0;
                        } else {
                            passwordTitleRes = R.string.realplay_encrypt_password_error_title;
                            passwordMessageRes = R.string.realplay_encrypt_password_error_message;
                            passwordHintRes = 0;
                        }
                        onPasswordRequired();
                        break;
                    case 113:
                        // stopPlay reads the talking flag so that stopping play also stops the
                        // voice talk.
                        talking = true;
                        if (listener != null) {
                            listener.onTalkStarted(RealPlayPresenter.this);
                        }
                        break;
                    case 114:
                        handleTalkError(message.arg1);
                        break;
                    case 115:
                        // Talk has ended: the orientation is unlocked, the talk helper's handler
                        // is detached and playback re-pauses if autoPause applies.
                        restoreOrientationAndStopTalk();
                        break;
                    case 123:
                        handlePtzResult(message);
                        break;
                    case 124:
                        // 124, 125 and 126 are loading steps that move the progress to 25, 50 and
                        // 75.
                        viewAgent.showLoading(25);
                        break;
                    case 125:
                        PreRealPlayManager currentSession = playSession;
                        int windowCount = viewAgent.getWindowCount();
                        int playingWindowCount = 0;
                        // Only LiveViewFrameLayout and FloatViewLayout report a playing-window
                        // count. Any other container gives 0 to setPlayWindow, along with the
                        // total window count.
                        if (viewAgent.containerLayout instanceof LiveViewFrameLayout) {
                            playingWindowCount = ((LiveViewFrameLayout) viewAgent.containerLayout).getCurrentPlayCount();
                        } else if (viewAgent.containerLayout instanceof FloatViewLayout) {
                            playingWindowCount = ((FloatViewLayout) viewAgent.containerLayout).getCurrentPlayCount();
                        }
                        LogUtil.debugLog("RealPlayerManager", "playMode : " + windowCount + ", PlayWindow : " + playingWindowCount);
                        currentSession.playConfig.setPlayWindow(windowCount, playingWindowCount);
                        viewAgent.showLoading(50);
                        break;
                    case 126:
                        // Ignored once the window is playing, so a late step does not bring back
                        // the loading view.
                        if (getLiveViewStatus() != LiveViewEnum.LIVEVIEW_PLAYING) {
                            viewAgent.showLoading(75);
                        }
                        break;
                    case 136:
                        if (getCameraInfo().privacyEnabled) {
                        }
                        break;
                    case 35:
                        // Posted every second by the record timer, so the recording indicator is
                        // reasserted while recording runs.
                        viewAgent.setRecording(true);
                        break;
                    case 36:
                        // Shows the limit text with the count until it goes below zero, then
                        // clears the text, stops the countdown timer and stops play. Counting from
                        // 5, the ticks show 4, 3, 2, 1 and 0, and the sixth tick, reaching -1,
                        // stops play.
                        if (limitCountdown >= 0) {
                            viewAgent.setLimitText(hostContext.getString(R.string.limit_prompt, String.valueOf(getDeviceInfo().playLimitSeconds / 60)) + "(" + limitCountdown + ")");
                        } else {
                            viewAgent.setLimitText(null);
                            cancelLimitTimer();
                            stopPlay();
                        }
                        break;
                    case 37:
                        // The auto-stop timer has fired. A window in the background stops at once,
                        // while a visible one gets the countdown first.
                        if (viewAgent.itemContainer.inBackground) {
                            stopPlay();
                        } else {
                            startLimitCountdown();
                        }
                        break;
                }
            }
        };
    }

    // Returns true when the microphone could be started
    private static boolean isRecordDenied() {
        // The result starts as false. It becomes true only when the recorder is created and
        // started but reports a recording state other than 1, and any exception leaves it false.
        // handleTalkError therefore treats a failed probe as "not denied".
        boolean isDenied = false;
        AudioRecord audioRecord = null;
        try {
            // Probes the microphone with a 22050 Hz recorder whose buffer is the platform's
            // minimum size for the same settings.
            int minBufferSize = AudioRecord.getMinBufferSize(22050, 2, 2);
            audioRecord = new AudioRecord(1, 22050, 2, 2, minBufferSize);
            audioRecord.startRecording();
            if (audioRecord.getRecordingState() != 1) {
                // The recorder is released on every path, including the exception path when it was
                // created, so the microphone is not held after the probe.
                audioRecord.release();
                isDenied = true;
            } else {
                audioRecord.release();
            }
        } catch (Exception ignored) {
            if (audioRecord != null) {
                audioRecord.release();
            }
            isDenied = false;
        }
        return isDenied;
    }

    private void restoreOrientationAndStopTalk() {
        // Undoes the portrait lock from startVoiceTalk by going back to sensor-driven orientation.
        if (viewAgent.context instanceof Activity) {
            ((Activity) viewAgent.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        if (talkHelper != null) {
            // Detaching the handler stops the old talk helper from sending more talk messages to
            // this presenter.
            talkHelper.setHandler(null);
        }
        // Puts back the pause that startVoiceTalk lifted with resumePlay, under the same autoPause
        // and active-window rule used at play success.
        if (playSession != null && AccountManager.getInstance().autoPause && isPlaybackActive()) {
            pausePlay();
        }
        if (listener != null) {
            listener.onTalkStopped(RealPlayPresenter.this);
        }
    }

    private void showPasswordErrorDialog(int titleRes, final int messageRes, final int hintRes) {
        // Nothing is shown unless the window's context is an Activity and the presenter is in the
        // foreground. In that case passwordDialogShowing stays false, so a later password error
        // can try again.
        if (viewAgent.context instanceof Activity && foreground) {
            LogUtil.debugLog(TAG, "handlePasswordError device: " + getDeviceInfo().getDeviceSerial());
            passwordDialogShowing = true;
            View passwordErrorView = LayoutInflater.from(viewAgent.context).inflate(R.layout.password_error_layout, (ViewGroup) null);
            final EditText passwordEditText = (EditText) passwordErrorView.findViewById(R.id.new_password);
            // Password entry is limited to 16 characters.
            passwordEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            TextView message1TextView = (TextView) passwordErrorView.findViewById(R.id.message1);
            TextView message2TextView = (TextView) passwordErrorView.findViewById(R.id.message2);
            TextView forgetTextView = (TextView) passwordErrorView.findViewById(R.id.forget_pwd);
            getDeviceInfo().getSupportInt("support_remote_auth_randcode");
            // The forgot-password link is always hidden.
            forgetTextView.setVisibility(android.view.View.GONE);
            // A resource id of 0 hides the line instead of setting its text; the same applies to
            // the hint line below.
            if (messageRes != 0) {
                message1TextView.setText(messageRes);
            } else {
                message1TextView.setVisibility(android.view.View.GONE);
            }
            if (hintRes != 0) {
                message2TextView.setText(hintRes);
            } else {
                message2TextView.setVisibility(android.view.View.GONE);
            }
            message1TextView.setText(messageRes);
            AlertDialog.Builder builder = new AlertDialog.Builder(viewAgent.context);
            // The dialog cannot be dismissed by tapping outside it or pressing back, so one of the
            // two buttons must be used to close it.
            builder.setCancelable(false);
            if (titleRes != 0) {
                builder.setTitle(titleRes);
            }
            builder.setView(passwordErrorView);
            builder.setNegativeButton(com.mcu.iVMS.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    resetPasswordDialog();
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public final void onCancel(DialogInterface dialogInterface) {
                    resetPasswordDialog();
                }
            });
            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    // The typed text is passed as startLiveWithUrl's url argument with forcePlay
                    // true, so the retry runs even when the window would not normally force play.
                    setPasswordPrompt(false);
                    startLiveWithUrl(passwordEditText.getText().toString(), true);
                    resetPasswordDialog();
                }
            });
            builder.setTitle(titleRes);
            builder.show();
        }
    }

    /**
     * Starts without a url and uses the foreground flag as forcePlay, so a window in the
     * background is started only if the base class allows it.
     */
    @Override
    public final boolean startLive() {
        return startLiveWithUrl(null, foreground);
    }

    @Override
    public final boolean startLiveWithUrl(String url, boolean forcePlay) {
        boolean result = true;
        // Checks run in order: the base-class check, then the network, then the current status,
        // then whether the camera is online. Each failure sets its own view state and returns
        // false.
        if (!super.startLiveWithUrl(url, forcePlay)) {
            viewAgent.setStatus(LiveViewEnum.LIVEVIEW_STOP);
            result = false;
        } else if (!ConnectionDetector.isNetworkAvailable(hostContext)) {
            viewAgent.showFailure(hostContext.getString(R.string.realplay_play_fail_becauseof_network));
            result = false;
        } else if ((viewAgent.getStatus() != LiveViewEnum.LIVEVIEW_PLAYING) && (viewAgent.getStatus() != LiveViewEnum.LIVEVIEW_LOADING) && (viewAgent.getStatus() != LiveViewEnum.LIVEVIEW_START)) {
            if (!getCameraInfo().isOnline()) {
                if (listener != null) {
                    listener.onCameraOffline(RealPlayPresenter.this);
                }
                viewAgent.showOffline();
                result = false;
            } else {
                // Each new play starts unzoomed.
                zoomScale = 1.0F;
                viewAgent.startPlay();
                if (listener != null) {
                    listener.onPlayStart(RealPlayPresenter.this);
                }
                // Mode 3 is used when the device has both a primary and a secondary address.
                // Otherwise mode 0 is used, after the device link is updated with
                // Utils.updateDeviceLink(device, 0, 1).
                int mode = 0;
                if (!TextUtils.isEmpty(getDeviceInfo().getPrimaryAddress()) && !TextUtils.isEmpty(getDeviceInfo().getSecondaryAddress())) {
                    mode = 3;
                } else {
                    Utils.updateDeviceLink(getDeviceInfo(), 0, 1);
                }
                // A new session is built on every start, and the previous playSession reference is
                // replaced. With no device info the fisheye flag is false.
                playSession = new PreRealPlayManager(hostContext, mode, getDeviceInfo() == null ? false : isFisheyeSupported());
                playSession.setHandler(handler);
                playSession.playConfig.setPlayMode(getViewAgent().getWindowCount());
                playSession.setPlayInfo(getCameraInfo(), getDeviceInfo());
                // If the surface does not exist yet, surfaceCreated attaches it to this session
                // later.
                if (surfaceHolder != null) {
                    playSession.setSurfaceHolder(surfaceHolder);
                }
                if (isFisheyeSupported() && playSession != null && playSession.fisheyeController != null) {
                    playSession.fisheyeController.setSurface(0, surfaceHolder);
                }
                // The session gets the same autoPause and active-window rule that the handler uses
                // to pause after play succeeds.
                boolean talkEnabled = AccountManager.getInstance().autoPause && isPlaybackActive();
                playSession.playConfig.setAutoPause(talkEnabled);
                realPlayerHelper.startPlayTask(playSession, url, false);
                // loadCover is cleared here, so the cached cover is loaded only on the first start
                // that sets it.
                boolean oneClick = loadCover;
                if (oneClick) {
                    loadCover = false;
                    if (getCameraInfo() != null && getDeviceInfo() != null && realPlayerHelper.checkDeviceAvailable((String) null, getDeviceInfo(), (String) null, false)) {
                        if (getCameraInfo().isOnline()) {
                            LogUtil.debugLog("LoadingCover", "start");
                            // Decodes the cached capture for this camera as RGB_565 on Utils'
                            // scheduler. The filter drops a null bitmap, or any bitmap if the
                            // camera has gone offline, and the result is delivered on the main
                            // thread.
                            Observable loadTask = Observable.defer(new Func0() {
                                @Override
                                public final Object call() {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                                    return Observable.just(BitmapFactory.decodeFile(CaptureManager.getCapturePath((ChannelInfo) getCameraInfo()), options));
                                }
                            }).filter(new CallStatusFilter() {
                                @Override
                                public final Object call(Object o) {
                                    return (o != null) && getCameraInfo().isOnline();
                                }
                            }).subscribeOn(Utils.getScheduler()).observeOn(AndroidSchedulers.mainThread());
                            loadTask.subscribe(new Subscriber() {
                                @Override
                                public final void onNext(Object o) {
                                    Bitmap bitmap = (Bitmap) o;
                                    // The cover is set only while the window is in INIT, LOADING,
                                    // START or STOP, so a decode that finishes late does not cover
                                    // live video.
                                    if (getLiveViewStatus() == LiveViewEnum.LIVEVIEW_INIT || getLiveViewStatus() == LiveViewEnum.LIVEVIEW_LOADING || getLiveViewStatus() == LiveViewEnum.LIVEVIEW_START || getLiveViewStatus() == LiveViewEnum.LIVEVIEW_STOP) {
                                        viewAgent.setBackground(bitmap);
                                    }
                                }

                                @Override
                                public final void onCompleted() {
                                }

                                @Override
                                public final void onError(Throwable e) {
                                    e.printStackTrace();
                                }
                            });
                        }
                    }
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public final LiveViewEnum getLiveViewStatus() {
        // The window's status is kept by the view agent, not by the presenter.
        return viewAgent.getStatus();
    }

    @Override
    public final boolean stopPlay() {
        boolean result = false;
        // Stopping needs both the base-class check and a session. Without a session the method
        // returns false and does nothing.
        if (super.stopPlay() && this.playSession != null) {
            result = true;
            setPlayType(0);
            viewAgent.showStop();
            cancelAutoStop();
            try {
                // The cover is captured from the session before stopPlayTask at the end. It is
                // cached in memory, shown as the window background and saved to disk unless the
                // camera sets skipCoverSave. If the capture throws a BaseException, the cover
                // steps are skipped and the stop continues.
                Bitmap bitmap = playSession.captureBitmap();
                CaptureImageCache.INSTANCE.cacheCoverBitmap(getCameraInfo(), bitmap);
                viewAgent.setBackground(playSession.captureBitmap());
                RealPlayerHelper helper = this.realPlayerHelper;
                PreRealPlayManager session = this.playSession;
                if (session != null) {
                    CameraInfoEx cameraInfo = session.cameraInfo;
                    if (!cameraInfo.skipCoverSave) {
                        RealPlayerHelper.SaveCoverTask task = new RealPlayerHelper.SaveCoverTask(helper, session, cameraInfo);
                        LogUtil.infoLog("RealPlayerHelper", "executorService.submit ret:" + helper.executorService.submit(task));
                    }
                }
            } catch (BaseException e) {
                e.printStackTrace();
            }
            resetZoom();
            if (listener != null) {
                listener.onPlayStop(RealPlayPresenter.this);
            }
            // Recording and talk are stopped along with play, before the surface is detached and
            // the play task stopped.
            if (isRecording()) {
                stopRecord();
            }
            if (talking) {
                stopVoiceTalk();
            }
            // The surface is detached before the helper stops the task.
            playSession.setSurfaceHolder((SurfaceHolder) null);
            realPlayerHelper.stopPlayTask(playSession, false);
            viewAgent.hideFishEye();
        }
        return result;
    }

    @Override
    public final String getCameraName() {
        return getCameraInfo().getName();
    }

    @Override
    public final boolean isFisheyeSupported() {
        if (getDeviceInfo() != null) {
            // A support_fisheye_mode value of 1 means fisheye; no device info means false.
            return getDeviceInfo().getSupportInt("support_fisheye_mode") == 1;
        }
        return false;
    }

    public final DeviceInfoEx getDeviceInfo() {
        // getDeviceEntity is returned cast to DeviceInfoEx.
        return (DeviceInfoEx) getDeviceEntity();
    }

    public final CameraInfoEx getCameraInfo() {
        // getChannelEntity is returned cast to CameraInfoEx.
        return (CameraInfoEx) getChannelEntity();
    }

    /** The stream's sound follows the switch: resumePlay/pausePlay open and close it on the session. */
    @Override
    public final boolean openSound() {
        return super.openSound() && resumePlay();
    }

    @Override
    public final boolean closeSound() {
        return super.closeSound() && pausePlay();
    }

    @Override
    public final boolean pausePlay() {
        boolean result = false;
        // Returns true only when the base class allows it and a session exists. The session's
        // pause is called only in that case.
        if (super.pausePlay() && playSession != null) {
            result = true;
            playSession.pause();
        }
        return result;
    }

    @Override
    public final boolean resumePlay() {
        boolean result = false;
        if (super.resumePlay() && playSession != null) {
            result = true;
            playSession.resume();
        }
        return result;
    }

    public final boolean isPlaybackActive() {
        boolean result = false;
        // A window in the background has resumePlay called on it and returns false. Otherwise the
        // result is true only for the current window. Callers therefore skip their autoPause
        // pausePlay for background windows.
        if (viewAgent.itemContainer.inBackground) {
            resumePlay();
        } else if (viewAgent.isCurrentWindow()) {
            result = true;
        }
        return result;
    }

    @Override
    public final float getScale() {
        return zoomScale;
    }

    @Override
    public final boolean captureImage() {
        boolean result = false;
        // Returns true once the base class allows it, even with no session, in which case no
        // CaptureTask is submitted.
        if (super.captureImage()) {
            result = true;
            RealPlayerHelper helper = this.realPlayerHelper;
            PreRealPlayManager session = this.playSession;
            if (session != null) {
                RealPlayerHelper.CaptureTask task = new RealPlayerHelper.CaptureTask(helper, session);
                LogUtil.infoLog("RealPlayerHelper", "executorService.submit ret:" + helper.executorService.submit(task));
            }
        }
        return result;
    }

    @Override
    public final boolean startVoiceTalk(int i) {
        boolean result = false;
        if (super.startVoiceTalk(i)) {
            result = true;
            // Talk locks the screen to portrait; restoreOrientationAndStopTalk and handleTalkError
            // unlock it again.
            if (viewAgent.context instanceof Activity) {
                ((Activity) viewAgent.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            Utils.showToast(hostContext, R.string.start_voice_talk);
            // Play is resumed for the talk. restoreOrientationAndStopTalk or handleTalkError puts
            // the autoPause pause back afterwards.
            resumePlay();
            if (talkHelper != null) {
                talkHelper = null;
            }
            talkHelper = new TalkHolder(hostContext);
            // With no session, stream mode 3 is passed to the talk helper.
            talkHelper.setCamera(getCameraInfo(), getDeviceInfo(), playSession != null ? playSession.getStreamMode() : 3);
            talkHelper.setHandler(handler);
            realPlayerHelper.startTalkTask(talkHelper);
        }
        return result;
    }

    @Override
    public final boolean stopVoiceTalk() {
        boolean result = false;
        if (super.stopVoiceTalk()) {
            result = true;
            // The talk helper's handler is detached before stopTalkTask runs, so messages from the
            // stopping task are not handled. talking is cleared last.
            restoreOrientationAndStopTalk();
            realPlayerHelper.stopTalkTask(talkHelper);
            talking = false;
        }
        return result;
    }

    @Override
    public final void resumeView() {
        viewAgent.refreshSurface();
    }

    @Override
    public final void updateTitle() {
        viewAgent.setCameraName(getCameraName(), false);
    }

    @Override
    public final void releaseStream() {
        // The camera's play status is set to 0 even when there is no session to release.
        getCameraInfo().setPlayStatus(0);
        if (realPlayerHelper != null && playSession != null) {
            realPlayerHelper.releasePlayer(playSession);
        }
    }

    @Override
    public final boolean startRecord() {
        boolean result = false;
        if (super.startRecord()) {
            result = true;
            // Works as a toggle: when already recording it stops instead, and still returns true.
            // recordPath is set only later, when message 107 arrives.
            if (isRecording()) {
                stopRecord();
            } else {
                if (hostContext instanceof Activity) {
                    // An Activity context gives the Application directly; any other host context
                    // must itself be the Application for this cast to work.
                    LifecycleTracker.getInstance(((Activity) hostContext).getApplication()).play(LifecycleTracker.RECORD_SOUND);
                } else {
                    LifecycleTracker.getInstance((Application) hostContext).play(LifecycleTracker.RECORD_SOUND);
                }
                RealPlayerHelper helper = this.realPlayerHelper;
                PreRealPlayManager session = this.playSession;
                Resources resources = hostContext.getResources();
                if (session != null) {
                    RealPlayerHelper.StartRecordTask task = new RealPlayerHelper.StartRecordTask(helper, session, resources);
                    LogUtil.infoLog("RealPlayerHelper", "startRecordTask executorService.submit ret:" + helper.executorService.submit(task));
                }
            }
        }
        return result;
    }

    @Override
    public final boolean stopRecord() {
        boolean result = false;
        if (super.stopRecord()) {
            // The recording indicator is cleared whenever the base class allows the stop. The
            // rest, and a true result, need both a session and an active recording.
            viewAgent.setRecording(false);
            if (playSession != null && isRecording()) {
                result = true;
                if (hostContext instanceof Activity) {
                    LifecycleTracker.getInstance(((Activity) hostContext).getApplication()).play(LifecycleTracker.RECORD_SOUND);
                } else {
                    LifecycleTracker.getInstance((Application) hostContext).play(LifecycleTracker.RECORD_SOUND);
                }
                // Stops the one-second record tick before the listener receives recordPath.
                // recordPath is set to null only after the StopRecordTask is submitted.
                cancelRetryTimers();
                if (listener != null) {
                    listener.onRecordStopped(this, recordPath);
                }
                RealPlayerHelper helper = this.realPlayerHelper;
                PreRealPlayManager session = this.playSession;
                if (session != null) {
                    RealPlayerHelper.StopRecordTask task = new RealPlayerHelper.StopRecordTask(helper, session);
                    LogUtil.infoLog("RealPlayerHelper", "stopRecordTask executorService.submit ret:" + helper.executorService.submit(task));
                }
                recordPath = null;
            }
        }
        return result;
    }

    private void cancelRetryTimers() {
        // Cancels both the timer and its task and nulls them, so startHeartbeat can safely arm a
        // new pair.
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
     * Device SDK work (PTZ, alarm outputs) logs in with the device's key. Without one the device
     * key screen is started for this window and true is returned; its result gives the key to the
     * device (MultiLiveViewActivity.onActivityResult).
     */
    public final boolean askForDeviceKey() {
        // A non-empty key means no prompt is needed. Returning false lets controlPtz go ahead.
        if (!TextUtils.isEmpty(getDeviceInfo().getEncryptKey())) {
            return false;
        }
        Intent intent = new Intent(hostContext, DeviceVerifyCodeActivity.class);
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", getDeviceInfo().getDeviceSerial());
        intent.putExtra("screen_index", getWindowIndex());
        ((Activity) hostContext).startActivityForResult(intent, REQUEST_DEVICE_KEY);
        return true;
    }

    /** A press without the device's key asks for it; neither it nor its release is sent. */
    @Override
    public final boolean controlPtz(int command, boolean start, boolean stop) {
        boolean result = false;
        if (super.controlPtz(command, start, stop)
                && !(start ? askForDeviceKey() : TextUtils.isEmpty(getDeviceInfo().getEncryptKey()))) {
            result = true;
            // Commands 1 to 8 are directions. All other values are sent as command codes: 9
            // becomes 5, 10 becomes 6, 11 becomes 10 and 12 becomes 11, and any other value is
            // sent unchanged. The last argument, !start, is true on release.
            if ((command <= 0) || (command >= 9)) {
                // Only 9 and 10 drive the focal animation, which stops on release.
                if (command == 9 || command == 10) {
                    viewAgent.setFocalAnimation(!start, command);
                }
                int ptzCommand = command;
                if (command == 9) {
                    ptzCommand = 5;
                } else if (command == 10) {
                    ptzCommand = 6;
                } else if (command == 11) {
                    ptzCommand = 10;
                } else if (command == 12) {
                    ptzCommand = 11;
                }
                LogUtil.debugLog(TAG, "iCommand:" + ptzCommand);
                realPlayerHelper.ptzControlTask(playSession, handler, ptzCommand, getDeviceInfo().streamType, !start);
            } else {
                int direction = -1;
                viewAgent.setPtzDirection(command, 0, !start, false);
                // Directions are collapsed to four codes: 1, 5 and 7 become 0; 2, 6 and 8 become
                // 1; 3 becomes 2; and 4 becomes 3. For example, pressing 7 sends direction 0 with
                // stop false.
                switch (command) {
                    case 1:
                    case 5:
                    case 7:
                        direction = 0;
                        break;
                    case 2:
                    case 6:
                    case 8:
                        direction = 1;
                        break;
                    case 3:
                        direction = 2;
                        break;
                    case 4:
                        direction = 3;
                        break;
                    default:
                        break;
                }
                realPlayerHelper.ptzControlTask(playSession, handler, direction, getDeviceInfo().streamType, !start);
            }
        }
        return result;
    }

    @Override
    public final boolean checkRegion(float scale, CustomRect startPoint, CustomRect endPoint) {
        boolean result = false;
        // Applies the zoom region from startPoint to endPoint. The scale is stored and shown even
        // if the session throws while setting the region.
        if (super.checkRegion(scale, startPoint, endPoint) && playSession != null) {
            result = true;
            try {
                playSession.setDisplayRegion(true, startPoint, endPoint);
            } catch (BaseException errorInfo) {
                errorInfo.printStackTrace();
            }
            zoomScale = scale;
            viewAgent.setScale(zoomScale);
        }
        return result;
    }

    @Override
    public final boolean stopAll() {
        // Recording is stopped explicitly before stopPlay, which stops it only when its own
        // base-class check passes. The window is then left in INIT view, and the method always
        // returns true.
        super.stopAll();
        if (isRecording()) {
            stopRecord();
        }
        stopPlay();
        viewAgent.showInit();
        return true;
    }

    @Override
    public final boolean resetZoom() {
        boolean result = false;
        if (playSession != null) {
            // The listener is told before the region is cleared. Any SDK error is only printed,
            // and the scale is still reset to 1.
            if (listener != null) {
                listener.onZoomReset(RealPlayPresenter.this);
            }
            try {
                playSession.setDisplayRegion(false, null, null);
            } catch (PlaySDKException errorInfo) {
                errorInfo.printStackTrace();
            } catch (InnerException errorInfo) {
                errorInfo.printStackTrace();
            } catch (BaseException errorInfo) {
                errorInfo.printStackTrace();
            }
            zoomScale = 1.0F;
            viewAgent.setScale(zoomScale);
            result = true;
        }
        return result;
    }

    @Override
    public final boolean changeQuality(final int level, boolean userAction, ShowChannelCompress showChannelCompress, boolean restartPlay) {
        boolean result = false;
        if (super.changeQuality(level, userAction, showChannelCompress, restartPlay)) {
            result = true;
            // Without restartPlay, a SetVideoLevelTask is submitted behind a loading dialog, and
            // replies 105 and 106 dismiss it. With restartPlay, the player is released, stopped
            // and force-started again.
            if (!restartPlay) {
                loadingDialog.setLoadingText(hostContext.getString(R.string.setting_video_level));
                loadingDialog.show();
                RealPlayerHelper helper = this.realPlayerHelper;
                PreRealPlayManager session = this.playSession;
                Handler videoHandler = this.handler;
                RealPlayerHelper.SetVideoLevelTask task = new RealPlayerHelper.SetVideoLevelTask(helper, session, level, videoHandler);
                LogUtil.infoLog("RealPlayerHelper", "executorService.submit ret:" + helper.executorService.submit(task));
            } else {
                String quality = getCameraInfo().getVideoLevelInfo();
                String[] qualities = quality.split("-");
                // The restart happens only when the first dash-separated part of the video level
                // info is not "0" and the current level is not 0. For example, "0-1" skips the
                // restart, while "1-2" with level 2 restarts play.
                if (qualities.length > 0 && (!qualities[0].equals("0")) && getCameraInfo().getVideoLevel() != 0) {
                    realPlayerHelper.releasePlayer(playSession);
                    stopPlay();
                    startLiveWithUrl(null, true);
                }
            }
        }
        return result;
    }

    @Override
    public final boolean setWindowMode(final int index, final int mode) {
        boolean result = false;
        // playSession must be non-null here, because every branch and the delayed runnable use its
        // fisheyeController or the session itself.
        if (super.setWindowMode(index, mode)) {
            fisheyeMode = mode;
            fisheyeIndex = index;

            // Mode 0 gives one controller surface per SurfaceView in the fisheye view and reports
            // a 1.0 layout ratio. Modes 1 and 2 use the window surface as controller surface 0,
            // and any other mode gives it to the plain session; both report 0.75.
            switch (mode) {
                case 0:
                    viewAgent.showFishEye();
                    List<SurfaceView> surfaceList = viewAgent.fishEyeView.getSurfaceList();
                    for (int i = 0; i < surfaceList.size(); i++) {
                        playSession.fisheyeController.setSurface(i, (SurfaceHolder) (surfaceList.get(i)).getHolder());
                    }
                    if (listener != null) {
                        listener.onWindowLayout(RealPlayPresenter.this, 1.0F, false);
                    }
                    break;
                case 1:
                case 2:
                    viewAgent.hideFishEye();
                    playSession.fisheyeController.setSurface(0, surfaceHolder);
                    if (listener != null) {
                        listener.onWindowLayout(RealPlayPresenter.this, 0.75F, false);
                    }
                    break;
                default:
                    viewAgent.hideFishEye();
                    playSession.setSurfaceHolder(surfaceHolder);
                    if (listener != null) {
                        listener.onWindowLayout(RealPlayPresenter.this, 0.75F, false);
                    }
                    break;
            }
            // The display mode is posted 100 ms later on the handler, after the surface changes
            // above; it captures mode and index as they were at this call.
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    playSession.fisheyeController.setDisplayMode(mode, index);
                }
            }, 100L);
            result = true;
        }
        return result;
    }

    @Override
    public final void switchToFisheyeMode() {
        // Resets to mode 1 with index 3, but only when a session exists, which setWindowMode
        // needs.
        if (isFisheyeSupported() && playSession != null) {
            fisheyeMode = 1;
            fisheyeIndex = 3;
            setWindowMode(fisheyeIndex, fisheyeMode);
        }
    }

    @Override
    public final boolean isLandscapeLocked() {
        return false;
    }

    private void scheduleAutoStop() {
        // The limit applies only when playLimitSeconds is positive and the stream mode is 3 or 5.
        // Any earlier timer is cancelled first. For example, 600 seconds schedules message 37
        // after 600000 ms.
        if (getDeviceInfo() != null && playSession != null && getDeviceInfo().playLimitSeconds > 0 && (playSession.getStreamMode() == 3 || playSession.getStreamMode() == 5)) {
            cancelAutoStop();
            autoStopTimer = new Timer();
            autoStopTimerTask = new TimerTask() {
                @Override
                public final void run() {
                    handler.sendEmptyMessage(37);
                }
            };
            autoStopTimer.schedule(autoStopTimerTask, getDeviceInfo().playLimitSeconds * 1000);
        }
    }

    private void cancelLimitTimer() {
        if (limitTimer != null) {
            limitTimer.cancel();
            limitTimer = null;
        }
        if (limitTimerTask != null) {
            limitTimerTask.cancel();
            limitTimerTask = null;
        }
    }

    private void cancelAutoStop() {
        // Clears the limit text as well, so a countdown already on screen disappears when play
        // stops.
        if (autoStopTimer != null) {
            autoStopTimer.cancel();
            autoStopTimer = null;
        }
        if (autoStopTimerTask != null) {
            autoStopTimerTask.cancel();
            autoStopTimerTask = null;
        }
        viewAgent.setLimitText(null);
    }

    @Override
    public final void resetPlayTimers() {
        // Clears the countdown and re-arms the auto-stop timer, so the full limit period starts
        // again.
        viewAgent.setLimitText(null);
        cancelLimitTimer();
        scheduleAutoStop();
    }

    @Override
    public final void setStreamType(int streamType) {
        // PTZ tasks read this value from the device info in controlPtz.
        getDeviceInfo().streamType = streamType;
    }

    @Override
    public final long getFlow() {
        // Returns 0 before any session exists.
        if (playSession == null) {
            return 0L;
        }
        return playSession.getStreamFlow();
    }

    @Override
    public final void setContext(Context context) {
        viewAgent.context = context;
    }

    @Override
    public final void setContainer(ViewGroup containerView) {
        viewAgent.containerLayout = containerView;
    }

    @Override
    public final boolean isPlaying() {
        // A window is not counted as playing while its limit layout is visible, even if its status
        // is PLAYING. LOADING counts as playing.
        boolean limitVisible = viewAgent.itemContainer.getmLimitLayout().getVisibility() == View.VISIBLE;
        boolean statusVisible = (viewAgent.getStatus() == LiveViewEnum.LIVEVIEW_PLAYING) || (viewAgent.getStatus() == LiveViewEnum.LIVEVIEW_LOADING);
        return !limitVisible && statusVisible;
    }

    @Override
    public final void setFullScreen(boolean visible) {
        viewAgent.updateStatusIcon(visible);
    }

    @Override
    public final boolean isEncryptCamera() {
        boolean result = false;
        // shareType 2 or 5 marks the camera as encrypted, unless the user mode is 2. The
        // capability checks below then also require the camera's own permission slot.
        if (getCameraInfo() != null && ((getCameraInfo().shareType == 2) || (getCameraInfo().shareType == 5))) {
            if (AppSettings.userMode.get().intValue() != 2) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public final boolean isSupportedModel() {
        // Returns false for encrypted cameras, user mode 2, channel 0, or the one device type
        // string checked below.
        if (isEncryptCamera()) {
            return false;
        } else if (AppSettings.userMode.get().intValue() == 2) {
            return false;
        } else if (getCameraInfo().getChannelNo() == 0) {
            return false;
        } else {
            if (getDeviceInfo().deviceType.equals("DS-K")) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public final boolean isTalkSupported() {
        boolean result = false;
        if (getDeviceInfo() != null && getCameraInfo() != null) {
            if (isEncryptCamera()) {
                // support_talk values 1 and 3 both allow talk; encrypted cameras also need
                // permission 3.
                if (getDeviceInfo().getSupportInt("support_talk") == 1 || getDeviceInfo().getSupportInt("support_talk") == 3) {
                    if (getCameraInfo().getPermission(3) == 1) {
                        result = true;
                    }
                }
            } else if (getDeviceInfo().getSupportInt("support_talk") == 1 || getDeviceInfo().getSupportInt("support_talk") == 3) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public final boolean isPtzSupported() {
        boolean result = false;
        if (getDeviceInfo() != null && getCameraInfo() != null) {
            if (isEncryptCamera()) {
                // support_ptz must be 1; encrypted cameras also need permission 8.
                if (getDeviceInfo().getSupportInt("support_ptz") == 1 && getCameraInfo().getPermission(8) == 1) {
                    result = true;
                }
            } else if (getDeviceInfo().getSupportInt("support_ptz") == 1) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public final boolean supportsLightControl() {
        if (getDeviceInfo() != null && getCameraInfo() != null) {
            // Light control has no device flag. Only encrypted cameras without permission 5 are
            // refused, and missing device or camera info gives false. The speaker (permission 6)
            // and defog (permission 4) checks below follow the same pattern.
            if (isEncryptCamera() && getCameraInfo().getPermission(5) != 1) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean supportsSpeaker() {
        if (getDeviceInfo() != null && getCameraInfo() != null) {
            if (isEncryptCamera() && getCameraInfo().getPermission(6) != 1) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean isFisheyeDevice() {
        // The same flag as isFisheyeSupported but without the null check on device info.
        return getDeviceInfo().getSupportInt("support_fisheye_mode") == 1;
    }

    @Override
    public final boolean supportsDefog() {
        if (getDeviceInfo() != null && getCameraInfo() != null) {
            if (isEncryptCamera() && getCameraInfo().getPermission(4) != 1) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean isUnlockSupported() {
        if (getDeviceInfo() == null) {
            return false;
        } else if (isEncryptCamera()) {
            return false;
        } else {
            return getDeviceInfo().getSupportInt("support_unlock") == 1;
        }
    }

    @Override
    public final boolean supportsTalkParams() {
        if (getDeviceInfo() != null && getCameraInfo() != null) {
            // The same two-address test that picks session mode 3 in startLiveWithUrl.
            return !TextUtils.isEmpty(getDeviceInfo().getPrimaryAddress()) && !TextUtils.isEmpty(getDeviceInfo().getSecondaryAddress());
        }
        return false;
    }

    @Override
    public final boolean supportsFocus() {
        boolean result = false;
        if (getDeviceInfo() != null && getCameraInfo() != null) {
            if (isEncryptCamera()) {
                // Focus, preset and PTZ zoom each need their ptz_ flag set to 1. Encrypted cameras
                // also need permissions 15, 11 and 14 respectively.
                if (getCameraInfo().getPermission(15) == 1 && getDeviceInfo().getSupportInt("ptz_focus") == 1) {
                    result = true;
                }
            } else if (getDeviceInfo().getSupportInt("ptz_focus") == 1) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public final boolean supportsPreset() {
        boolean result = false;
        if (getDeviceInfo() != null && getCameraInfo() != null) {
            if (isEncryptCamera()) {
                if ((getCameraInfo().getPermission(11) == 1) && (getDeviceInfo().getSupportInt("ptz_preset") == 1)) {
                    result = true;
                }
            } else if (getDeviceInfo().getSupportInt("ptz_preset") == 1) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public final boolean supportsPtzZoom() {
        boolean result = false;

        if (getDeviceInfo() != null && getCameraInfo() != null) {
            if (isEncryptCamera()) {
                if (getCameraInfo().getPermission(14) == 1 && getDeviceInfo().getSupportInt("ptz_zoom") == 1) {
                    result = true;
                }
            } else if (getDeviceInfo().getSupportInt("ptz_zoom") == 1) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public final boolean isMirrorSupported() {
        if (getDeviceInfo() != null && getCameraInfo() != null) {
            if (isEncryptCamera()) {
                return false;
            }

            return getDeviceInfo().getSupportInt("ptz_center_mirror") == 1;
        } else {
            return false;
        }
    }

    @Override
    public final void release() {
        LiveViewItemAgent.prepare();
    }

    private void handlePlayFailure(int errorCode) {
        boolean isOffline = false;
        LogUtil.debugLog(TAG, "handlePlayFail:" + errorCode);
        String errorText = "";

        // Codes that lead to session handling, hardware verification or the password dialog return
        // early, without setting the failure view or notifying the listener. Other codes fall
        // through to the offline or failure view.
        switch (errorCode) {
            case 99997:
            case 380146:
                ActivityUtils.handleSessionException((Activity) hostContext);
                return;
            case 102003:
            case 340404:
            case 380121:
                isOffline = true;
                break;
            case 102004:
                errorText = hostContext.getString(R.string.realplay_fail_connect_device);
                break;
            case 106002:
            case 380128:
                ActivityUtils.goToHardwareVerify((Context) hostContext, (Bundle) null);
                return;
            case 245404:
                isOffline = true;
                break;
            case 245405:
                errorText = hostContext.getString(R.string.pyro_loading_fail);
                break;
            case 245411:
                errorText = (AppSettings.userMode.get().intValue() == 2) ? hostContext.getString(R.string.hc_terminal_result_desc_two) : hostContext.getString(com.mcu.iVMS.R.string.kPlayFail);
                break;
            case 245454:
            case 260001:
                errorText = hostContext.getString(R.string.realplay_play_fail_becauseof_network);
                break;
            case 330001:
            case 330002:
                // Cameras with shareType 2 or 5 get the encryption title and no hint; others get
                // the password title with a hint line.
                if (getCameraInfo() != null && (getCameraInfo().shareType == 2 || getCameraInfo().shareType == 5)) {
                    showPasswordErrorDialog(R.string.realplay_encrypt_password_error_title, R.string.realplay_password_error_message4, 0);
                    return;
                } else {
                    showPasswordErrorDialog(R.string.realplay_password_error_title, R.string.realplay_password_error_message3, R.string.realplay_password_error_message1);
                    return;
                }
            case 330005:
            case 330426:
            case 340005:
            case 340410:
            case 380045:
                errorText = hostContext.getString(R.string.remoteplayback_over_link);
                break;
            case 330409:
            case 340409:
                errorText = hostContext.getString(R.string.realplay_set_fail_status);
                break;
            case 340411:
                if (getCameraInfo() != null && (getCameraInfo().shareType == 2 || getCameraInfo().shareType == 5)) {
                    errorText = hostContext.getString(R.string.realplay_share_no_permission);
                } else {
                    errorText = hostContext.getString(R.string.realplay_no_permission);
                }
                break;
            case 340454:
                errorText = hostContext.getString(R.string.realplay_share_time_over);
                break;
            case 400003:
                isOffline = true;
                break;
            default:
                // Unlisted codes get the generic play-failure text built with the code, from
                // Utils.getErrorText.
                errorText = Utils.getErrorText(hostContext, R.string.realplay_play_fail, errorCode);
                break;
        }

        if (isOffline) {
            // Offline codes set the camera status to 2, so later online checks see the change.
            getCameraInfo().setStatus(2);
            viewAgent.showOffline();
            if (listener != null) {
                listener.onCameraOffline(this);
            }
        } else {
            viewAgent.showFailure(errorText);
            if (listener != null) {
                listener.onPlayFailed(this);
            }
        }

        // Runs after the view update for these codes. Some of them, such as 381102, 340302 and
        // 340015, are not in the switch above and show the generic failure text before the
        // refresh.
        if ((getCameraInfo() != null) && (errorCode == 381102 || errorCode == 102003 || errorCode == 340404
                || errorCode == 340302
                || errorCode == 380121
                || errorCode == 380045
                || errorCode == 340015)) {
            // Reload the device from the server in the background
            new Thread() {
                @Override
                public final void run() {
                    if (getCameraInfo() != null && !TextUtils.isEmpty(getCameraInfo().getDeviceSerial())) {
                        try {
                            CameraMgtCtrl.refreshCamera(getCameraInfo().getDeviceSerial());
                            DeviceInfoEx deviceInfoEx = DeviceInfoManager.getInstance().getDeviceInfoEx(getCameraInfo().getDeviceSerial());
                            if (deviceInfoEx != null) {
                                // Replaces the base-class deviceInfo field from this background
                                // thread, but only when the device manager returns a device.
                                deviceInfo = deviceInfoEx;
                            }
                        } catch (VideoGoNetSDKException e) {
                            e.printStackTrace();
                        } catch (ExtraException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
        }
    }

    private void handlePtzResult(Message message) {
        // arg1 holds the PTZ result code. Codes 380451, 380459 and 380463 are ignored without a
        // toast.
        switch (message.arg1) {
            case 380450:
                Utils.showToast(hostContext, R.string.camera_lens_too_busy);
                break;
            case 380451:
            case 380459:
            case 380463:
                break;
            case 380452:
                Utils.showToast(hostContext, R.string.ptz_control_timeout_cruise_track_failed);
                break;
            case 380453:
                Utils.showToast(hostContext, R.string.ptz_preset_invalid_position_failed);
                break;
            case 380454:
                Utils.showToast(hostContext, R.string.ptz_preset_current_position_failed);
                break;
            case 380455:
                Utils.showToast(hostContext, R.string.ptz_preset_sound_localization_failed);
                break;
            case 380456:
                Utils.showToast(hostContext, R.string.camera_lens_too_busy);
                break;
            case 380457:
            case 380458:
            case 380462:
                Utils.showToast(hostContext, R.string.ptz_operation_too_frequently);
                break;
            case 380460:
                Utils.showToast(hostContext, R.string.ptz_preset_exceed_maxnum_failed);
                break;
            case 380461:
                Utils.showToast(hostContext, R.string.ptz_privacying_failed);
                break;
            case 380464:
                Utils.showToast(hostContext, R.string.ptz_mirroring_failed);
                break;
            // These four codes go to the direction indicator instead of a toast: neither stop nor
            // start, so the indicator shows the limit bar.
            case 380515:
            case 380516:
            case 380517:
            case 380518:
                viewAgent.setPtzDirection(-1, message.arg1, false, false);
                break;
            default:
                // For codes not listed above, arg2 chooses the toast: 9 gets the quick-locate
                // failure text, and anything else the general PTZ failure.
                switch (message.arg2) {
                    case 9:
                        Utils.showToast(hostContext, R.string.quickly_locate_set_fail);
                        break;
                    default:
                        Utils.showToast(hostContext, R.string.ptz_operation_failed);
                        break;
                }
                break;
        }
    }

    private void updateSurfaceSize(int width, int height) {
        int i = 0;
        // Plain sessions ignore size changes. In fisheye mode 0 the same size goes to controller
        // surfaces 0 to 3; other modes size only surface 0.
        if (isFisheyeSupported() && playSession != null && playSession.fisheyeController != null) {
            if (fisheyeMode == 0) {
                for (i = 0; i < 4; i++) {
                    playSession.fisheyeController.setSurfaceSize(i, width, height);
                }
                return;
            } else {
                playSession.fisheyeController.setSurfaceSize(0, width, height);
            }
        }
    }

    private void notifyError(String error) {
        // An empty string plays no sound and raises no callback.
        if (!TextUtils.isEmpty(error)) {
            LifecycleTracker.getInstance((Application) hostContext.getApplicationContext()).play(LifecycleTracker.CAPTURE_SOUND);
            if (listener != null) {
                listener.onCaptureSuccess(RealPlayPresenter.this, error);
            }
        }
    }

    private void startHeartbeat(String filePath) {
        // recordPath is what stopRecord later passes to onRecordStopped.
        recordPath = filePath;
        // Cancels any earlier tick before arming a new one that posts message 35 straight away and
        // then every second.
        cancelRetryTimers();
        recordTimer = new Timer();
        recordTimerTask = new TimerTask() {
            @Override
            public final void run() {
                handler.sendEmptyMessage(35);
            }
        };
        recordTimer.schedule(recordTimerTask, 0L, 1000L);
    }

    private void startLimitCountdown() {
        // Cancels any running countdown and resets it to 5. The text appears at once, showing
        // whole minutes as playLimitSeconds / 60; for example, 90 seconds shows 1.
        cancelLimitTimer();
        limitCountdown = 5;
        viewAgent.setLimitText(hostContext.getString(R.string.limit_prompt, String.valueOf(getDeviceInfo().playLimitSeconds / 60)) + "(" + limitCountdown + ")");
        limitTimer = new Timer();
        // Runs on the timer thread: the count is lowered before message 36 is posted, so the first
        // tick straight away shows 4.
        limitTimerTask = new TimerTask() {
            @Override
            public final void run() {
                limitCountdown--;
                handler.sendEmptyMessage(36);
            }
        };
        limitTimer.schedule(limitTimerTask, 0L, 1000L);
    }

    private void handleTalkError(int errorCode) {
        // Does the same clean-up as a normal talk end: unlocks the orientation, notifies the
        // listener and re-pauses under autoPause. It then shows a toast for the error code.
        if (viewAgent.context instanceof Activity) {
            ((Activity) viewAgent.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        if (listener != null) {
            listener.onTalkFailed(RealPlayPresenter.this);
        }
        if (AccountManager.getInstance().autoPause && isPlaybackActive()) {
            pausePlay();
        }
        switch (errorCode) {
            case 360001:
            case 360002:
            case 361001:
            case 361002:
                Utils.showToast(hostContext, R.string.realplay_play_talkback_request_timeout, errorCode);
                break;
            case 360013:
            case 361013:
            case 380127:
                Utils.showToast(hostContext, R.string.realplay_play_talkback_fail_privacy);
                break;
            case 361010:
            case 380077:
                Utils.showToast(hostContext, R.string.realplay_play_talkback_fail_ison);
                break;
            case 361012:
                Utils.showToast(hostContext, R.string.realplay_fail_device_not_exist);
                break;
            case 382101:
            case 382102:
            case 382103:
                Utils.showToast(hostContext, R.string.realplay_play_talkback_network_exception, errorCode);
                break;
            default:
                // An unmapped error shows the permission toast while the microphone probe does not
                // report denial, for up to two times. After that, or once the probe reports
                // denial, the generic talk failure toast with the code is shown.
                if (!isRecordDenied() && videoPermissionRetries < 2) {
                    videoPermissionRetries++;
                    Utils.showToast(hostContext, R.string.video_perssion);
                } else {
                    Utils.showToast(hostContext, R.string.realplay_play_talkback_fail, errorCode);
                }
                break;
        }
    }

    private void handleRecordError(int errorCode) {
        // After the toast and the listener, stopRecord clears the indicator and stops the record
        // task if recording is still active.
        Utils.showToast(hostContext, R.string.remoteplayback_record_fail, errorCode);
        if (listener != null) {
            listener.onRecordFailed(this);
        }
        stopRecord();
    }

    private void onPasswordRequired() {
        // Play is stopped and the window shows its encrypted state before any dialog, so the
        // window stays stopped even if no dialog appears.
        if (listener != null) {
            listener.onPasswordError(RealPlayPresenter.this);
        }
        stopPlay();
        // show Encrypted button
        viewAgent.showEncrypted();
        // The dialog needs auto-restart to be enabled, no dialog already showing, and this window
        // to be the current one. showPasswordErrorDialog also requires an Activity context and the
        // foreground.
        if (autoRestartEnabled && !passwordDialogShowing && viewAgent.isCurrentWindow()) {
            showPasswordErrorDialog(passwordTitleRes, passwordMessageRes, passwordHintRes);
        }
    }

    private boolean resetPasswordDialog() {
        // Always returns false; the dialog callbacks ignore the value.
        passwordDialogShowing = false;
        return false;
    }

}
