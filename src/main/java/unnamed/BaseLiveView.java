package unnamed;

import android.content.Context;
import android.view.View;

import com.hikvision.hikconnect.liveview.manager.BaseLiveViewOpControl;
import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;
import com.hikvision.hikconnect.liveview.ui.aLiveViewAgent;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.ui.control.liveview.quality.ShowChannelCompress;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.IDeviceInfo;
import com.videogo.widget.CustomRect;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One live-view window: a device (D), one of its channels (C) and the view agent that draws the
 * window.
 * {@link RealPlayPresenter} plays cloud cameras, {@link LocalLiveView} channels of LAN devices.
 * <p>
 * The boolean operations here are the checks every window shares; a subclass calls them first
 * ({@code super.startRecord()} and so on) and does its own work only when they allow it.
 */
public abstract class BaseLiveView<D, C> implements LiveViewItem<Object> {

    /** The context the window was made with (an Activity or the Application). */
    public Context hostContext;
    /** Draws the window: status, name, cover, recording mark, PTZ arrows, fisheye surfaces. */
    public LiveViewItemAgent viewAgent;
    /** Told about play, record, talk, zoom and quality events of this window. */
    public LiveViewOpListener listener;
    /** Digital zoom factor, 1 when not zoomed. */
    public float zoomScale = 1.0f;
    /** A voice talk is running. */
    public boolean talking;
    /** The file being recorded, null when not recording. */
    public String recordPath;
    /** Ticks the recording mark while recording. */
    public Timer recordTimer;
    public TimerTask recordTimerTask;
    /** Fisheye display mode (-1 none, 0 four surfaces, 1 and 2 one surface). */
    public int fisheyeMode = -1;
    /** Fisheye window the mode applies to. */
    public int fisheyeIndex = 3;
    /** Short side over long side of the picture. */
    public float aspectRatio = 9.0f / 16.0f;
    /** Ask for the device password when the stream needs one. */
    public boolean foreground = true;
    /** Show the saved cover picture at the next start. */
    public boolean loadCover = true;
    /** Shown while a setting (video level, PTZ command) is applied. */
    public LoadingDialog loadingDialog;
    /** The device: a com.videogo.device.DeviceInfoEx or a LocalDevice; a cloud window replaces it after a refresh. */
    protected volatile D deviceInfo;

    private final C channel;
    private BaseLiveViewOpControl.Callback callback;
    private int playType;
    private boolean stoppedByUser;
    private boolean soundOpen;
    private boolean ptzVisible;
    private long playStartTime;

    public BaseLiveView(Context context, D device, C channel) {
        this.hostContext = context;
        this.deviceInfo = device;
        this.channel = channel;
        this.loadingDialog = new LoadingDialog(context);
    }

    // ---- what the window plays ----

    /** The device: a com.videogo.device.DeviceInfoEx or a LocalDevice. */
    @Override
    public D getDeviceEntity() {
        return deviceInfo;
    }

    /** The channel: a com.videogo.camera.CameraInfoEx or a LocalChannel. */
    @Override
    public C getChannelEntity() {
        return channel;
    }

    public LiveViewItemAgent getViewAgent() {
        return viewAgent;
    }

    /** How the stream reaches the phone (PreviewPlayer play types 1-9), 0 when not playing. */
    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public int getPlayType() {
        return playType;
    }

    /** PTZ speed stored on the device (see setStreamType of the subclasses). */
    @Override
    public int getStreamType() {
        Object device = getDeviceEntity();
        if (device instanceof LocalDevice) {
            return ((LocalDevice) device).J;
        }
        return device instanceof DeviceInfoEx ? ((DeviceInfoEx) device).streamType : 0;
    }

    // ---- play ----

    /** Starts the window with the password stored for the device. */
    public boolean startLive() {
        return startLiveWithUrl(null, foreground);
    }

    /**
     * A window needs its device and channel to start. forcePlay (a start the user asked for, not
     * a background one) decides whether a password error of this start asks for the password.
     */
    @Override
    public boolean startLiveWithUrl(String url, boolean forcePlay) {
        foreground = forcePlay;
        if (getDeviceEntity() == null || channel == null) {
            return false;
        }
        playStartTime = System.currentTimeMillis();
        return true;
    }

    @Override
    public boolean stopPlay() {
        playStartTime = 0;
        return true;
    }

    @Override
    public void refreshPlay() {
        LiveViewEnum state = getLiveViewStatus();
        if (!stoppedByUser && state != LiveViewEnum.LIVEVIEW_PLAYING && state != LiveViewEnum.LIVEVIEW_LOADING
                && state != LiveViewEnum.LIVEVIEW_START) {
            startLive();
        }
    }

    @Override
    public void setStoppedByUser(boolean stoppedByUser) {
        this.stoppedByUser = stoppedByUser;
    }

    public boolean pausePlay() {
        return isReady();
    }

    public boolean resumePlay() {
        return isReady();
    }

    @Override
    public void pauseView() {
        pausePlay();
    }

    /** Stops everything the window does (recording, talk, stream). */
    @Override
    public boolean stopAll() {
        return true;
    }

    /** Whether a password error asks for the password; the next start sets it from its forcePlay. */
    public void setPasswordPrompt(boolean prompt) {
        this.foreground = prompt;
    }

    /**
     * Used when several windows play at once. A cloud window picks its stream from the window
     * count when it starts; a LAN window switches its channel to the sub stream.
     */
    public void lowerVideoLevel() {
    }

    /** Changes the video level (cloud) or the stream quality (LAN). */
    @Override
    public boolean changeQuality(int level, boolean userAction, ShowChannelCompress compress, boolean restartPlay) {
        return isReady();
    }

    /** Gives the stream's player back after a stop; the base window holds none. */
    public void releaseStream() {
    }

    @Override
    public long getElapsedTime() {
        return playStartTime == 0 ? 0L : System.currentTimeMillis() - playStartTime;
    }

    // ---- capture, record, sound, talk ----

    @Override
    public boolean captureImage() {
        return getLiveViewStatus() == LiveViewEnum.LIVEVIEW_PLAYING;
    }

    @Override
    public boolean startRecord() {
        return getLiveViewStatus() == LiveViewEnum.LIVEVIEW_PLAYING;
    }

    @Override
    public boolean stopRecord() {
        return true;
    }

    @Override
    public boolean isRecording() {
        return recordPath != null;
    }

    @Override
    public boolean openSound() {
        soundOpen = true;
        return true;
    }

    @Override
    public boolean closeSound() {
        soundOpen = false;
        return true;
    }

    @Override
    public void setSound(boolean open) {
        if (open) {
            openSound();
        } else {
            closeSound();
        }
    }

    @Override
    public boolean isMuted() {
        return !soundOpen;
    }

    /** A talk can start when none runs. */
    @Override
    public boolean startVoiceTalk(int talkMode) {
        return !talking && isReady();
    }

    @Override
    public boolean stopVoiceTalk() {
        return talking;
    }

    @Override
    public boolean isTalking() {
        return talking;
    }

    // ---- PTZ, zoom, fisheye ----

    @Override
    public boolean controlPtz(int command, boolean start, boolean stop) {
        return getLiveViewStatus() == LiveViewEnum.LIVEVIEW_PLAYING;
    }

    /** A device command (LAN windows) needs a playing stream. */
    public boolean checkCommand(int commandType, int commandValue, boolean isOil) {
        return getLiveViewStatus() == LiveViewEnum.LIVEVIEW_PLAYING;
    }

    /** Closes the dialog shown while a setting or a device command is applied. */
    public void dismissWaitDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** Digital zoom needs a playing stream. */
    @Override
    public boolean checkRegion(float scale, CustomRect originalRect, CustomRect currentRect) {
        return getLiveViewStatus() == LiveViewEnum.LIVEVIEW_PLAYING;
    }

    /** Takes the digital zoom back to 1. */
    public abstract boolean resetZoom();

    @Override
    public boolean setWindowMode(int index, int mode) {
        return isReady();
    }

    @Override
    public int getFishEyePlaceMode() {
        return fisheyeIndex;
    }

    @Override
    public int getFishEyeCorrectMode() {
        return fisheyeMode;
    }

    /** Goes back to the plain fisheye layout. */
    public abstract void switchToFisheyeMode();

    /** A cloud camera tells from its device data whether it is a fisheye camera. */
    @Override
    public boolean checkFishEyeSupport() {
        return isFisheyeSupported();
    }

    /** The fisheye layouts do not work on a digitally zoomed picture. */
    @Override
    public boolean isFishEyeUnavailable() {
        return zoomScale > 1.0f;
    }

    public abstract boolean isFisheyeDevice();

    // ---- what the window offers (the subclasses answer for their devices) ----

    public boolean isEncryptCamera() {
        return false;
    }

    public boolean isSupportedModel() {
        return false;
    }

    public boolean supportsLightControl() {
        return false;
    }

    public boolean supportsSpeaker() {
        return false;
    }

    public boolean supportsDefog() {
        return false;
    }

    public boolean supportsTalkParams() {
        return false;
    }

    public boolean supportsFocus() {
        return false;
    }

    public boolean supportsPreset() {
        return false;
    }

    public boolean supportsPtzZoom() {
        return false;
    }

    @Override
    public boolean isMirrorSupported() {
        return false;
    }

    @Override
    public boolean isUnlockSupported() {
        return false;
    }

    @Override
    public boolean isCaptureSupported() {
        return true;
    }

    @Override
    public boolean isRecordSupported() {
        return true;
    }

    @Override
    public boolean isQualitySupported() {
        return true;
    }

    public boolean canSwitchStream() {
        return false;
    }

    public boolean canStartPlay() {
        return isReady();
    }

    public boolean canStopPlay() {
        return isReady();
    }

    public boolean canPlayback() {
        return false;
    }

    public boolean isMultiChannel() {
        return false;
    }

    public boolean isDualStream() {
        return false;
    }

    public boolean canSetAudio() {
        return false;
    }

    public boolean canOpenSound() {
        return false;
    }

    /** A cloud device comes with the list of functions it supports. */
    @Override
    public boolean hasCapabilities() {
        return getDeviceEntity() instanceof DeviceInfoEx;
    }

    /**
     * Alarm outputs are read through the device SDK, so a LAN device has them and a cloud device
     * when it can be reached through its addresses (see supportsTalkParams).
     */
    @Override
    public boolean hasAlarm() {
        return getDeviceEntity() instanceof LocalDevice || supportsTalkParams();
    }

    /** Alarm outputs can be switched while the device is online. */
    @Override
    public boolean isAlarmEnabled() {
        Object device = getDeviceEntity();
        return device instanceof IDeviceInfo && ((IDeviceInfo) device).isOnline();
    }

    /** PTZ cannot be used while a voice talk or a digital zoom runs. */
    @Override
    public boolean isPtzForbidden() {
        return talking || zoomScale > 1.0f;
    }

    @Override
    public boolean getMoreOptions() {
        Object device = getDeviceEntity();
        return device instanceof IDeviceInfo && ((IDeviceInfo) device).isShareable();
    }

    @Override
    public boolean isSupported(int feature) {
        return false;
    }

    @Override
    public boolean isMirrored() {
        return false;
    }

    /** The screen stays in portrait while a talk runs. */
    public boolean isLandscapeLocked() {
        return talking;
    }

    /** Starts the play-time limit again (cloud windows). */
    public void resetPlayTimers() {
    }

    // ---- the window on screen ----

    /** Full-screen (true) or grid (false) look of the status icon. */
    public abstract void setFullScreen(boolean fullScreen);

    /** Shows the window's name. */
    public abstract void updateTitle();

    @Override
    public void setPtzVisible(boolean visible) {
        this.ptzVisible = visible;
        if (viewAgent != null) {
            viewAgent.setCameraName(getCameraName(), visible);
        }
    }

    @Override
    public boolean isPtzActive() {
        return ptzVisible;
    }

    @Override
    public boolean applyName(String name, boolean visible) {
        if (viewAgent == null) {
            return false;
        }
        viewAgent.setCameraName(name != null ? name : getCameraName(), visible);
        return true;
    }

    @Override
    public boolean applyDirection(int direction, boolean add, boolean visible) {
        if (viewAgent == null) {
            return false;
        }
        viewAgent.setPtzDirection(direction, 0, !add, visible);
        return true;
    }

    @Override
    public void refreshView() {
        updateTitle();
        updateStatusView();
    }

    /** Shows the play state of the window on its status view. */
    public void updateStatusView() {
        if (viewAgent != null) {
            viewAgent.setStatus(getLiveViewStatus());
        }
    }

    /** Puts the window in its starting look before it is shown in another layout. */
    public void initView() {
        if (viewAgent != null) {
            viewAgent.setStatus(getLiveViewStatus());
            viewAgent.setScale(zoomScale);
        }
    }

    /** Drops the digital zoom and the fisheye layout. */
    public void resetLayout() {
        resetZoom();
        switchToFisheyeMode();
    }

    /** Brings back the fisheye layout the window had. */
    public void restoreState() {
        if (isFisheyeSupported() && fisheyeMode != -1) {
            setWindowMode(fisheyeIndex, fisheyeMode);
        }
    }

    @Override
    public void clearSurface() {
        if (viewAgent != null) {
            viewAgent.setBackground(null);
        }
    }

    /** The window is shown again by its view. */
    public void attachView() {
        if (viewAgent != null) {
            viewAgent.bindPlayer(this instanceof aLiveViewAgent.LiveViewPlayer ? (aLiveViewAgent.LiveViewPlayer) this : null);
            viewAgent.refreshSurface();
        }
    }

    /** The window leaves its view (it keeps playing for the floating window). */
    public void detachView() {
        if (viewAgent != null) {
            viewAgent.bindPlayer(null);
        }
    }

    /** Takes the status icon back to the grid look. */
    public void resetOperationBar() {
        setFullScreen(false);
    }

    /** The screen that shows the window. */
    public void setCallback(BaseLiveViewOpControl.Callback callback) {
        this.callback = callback;
    }

    public void clearCallbacks() {
        this.callback = null;
        this.listener = null;
    }

    /** Keeps the window alive for the floating window. */
    public void keepForFloatWindow() {
        if (viewAgent != null && viewAgent.itemContainer != null) {
            viewAgent.itemContainer.setFloatWindow(true);
        }
    }

    @Override
    public void setListener(LiveViewOpListener listener) {
        this.listener = listener;
    }

    // ---- state ----

    @Override
    public int getWindowIndex() {
        return viewAgent != null ? viewAgent.getWindowSerial() : 0;
    }

    @Override
    public boolean isOpened() {
        return getLiveViewStatus() == LiveViewEnum.LIVEVIEW_PLAYING;
    }

    @Override
    public boolean isLoading() {
        LiveViewEnum state = getLiveViewStatus();
        return state == LiveViewEnum.LIVEVIEW_LOADING || state == LiveViewEnum.LIVEVIEW_START;
    }

    @Override
    public boolean isStarted() {
        LiveViewEnum state = getLiveViewStatus();
        return state == LiveViewEnum.LIVEVIEW_START || state == LiveViewEnum.LIVEVIEW_LOADING
                || state == LiveViewEnum.LIVEVIEW_PLAYING;
    }

    @Override
    public boolean isEncrypted() {
        return getLiveViewStatus() == LiveViewEnum.LIVEVIEW_ENCTYPT;
    }

    /** The window shows a running stream, so it can be handed to the floating window. */
    @Override
    public boolean isRotated() {
        return getLiveViewStatus() == LiveViewEnum.LIVEVIEW_PLAYING;
    }

    @Override
    public boolean isBusy() {
        return isRecording() || talking;
    }

    @Override
    public boolean canSwitch(int windowCount, int layoutMode) {
        return !isBusy();
    }

    @Override
    public boolean isReady() {
        return getDeviceEntity() != null && channel != null;
    }

    @Override
    public boolean isHidden() {
        return viewAgent == null || viewAgent.itemContainer == null
                || viewAgent.itemContainer.getVisibility() != View.VISIBLE;
    }

    @Override
    public boolean isFocused() {
        return viewAgent != null && viewAgent.isCurrentWindow();
    }

    @Override
    public boolean isSelected() {
        return isFocused();
    }

    @Override
    public boolean isFull() {
        return viewAgent != null && viewAgent.getWindowCount() == 1;
    }
}
