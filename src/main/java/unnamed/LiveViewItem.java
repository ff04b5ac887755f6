package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;
import com.mcu.iVMS.ui.control.liveview.quality.ShowChannelCompress;
import com.videogo.widget.CustomRect;

/**
 * One playback window of the live-view grid. getDeviceEntity and getChannelEntity both return T,
 * so an implementation must use a single type for device and channel.
 */
public interface LiveViewItem<T> extends ViewLifecycle {

    /**
     * 获取窗口号
     *
     * @return 窗口号
     */
    int getWindowIndex();

    boolean isMirrored();

    /**
     * 获取播放状态
     */
    LiveViewEnum getLiveViewStatus();

    /**
     * 获取窗口
     */
    T getDeviceEntity();

    /**
     * 获取播放器
     */
    T getChannelEntity();

    /**
     * 是否已打开播放
     */
    boolean isOpened();

    /**
     * 获取码流类型
     */
    int getStreamType();

    /**
     * 是否鱼眼
     */
    boolean isFisheyeSupported();

    void setListener(LiveViewOpListener listener);

    void setStreamType(int index);

    void setPtzVisible(boolean visible);

    /**
     * Takes the window count and layout mode of the grid to switch to.
     */
    boolean canSwitch(int windowCount, int layoutMode);

    boolean isSupported(int feature);

    /**
     * Receives the scale together with the original and current rectangles of the view region.
     */
    boolean checkRegion(float scale, CustomRect originalRect, CustomRect currentRect);

    boolean isReady();

    boolean isHidden();

    /**
     * The visible flag of the name travels with the text.
     */
    boolean applyName(String string, boolean visible);

    boolean applyDirection(int direction, boolean add, boolean visible);

    boolean changeQuality(int showType, boolean isSerialId, ShowChannelCompress showDeviceCompress, boolean autoRatio);

    /**
     * 清除表面
     */
    void clearSurface();

    /**
     * 刷新视图
     */
    void refreshView();

    /**
     * 开关声音
     */
    void setSound(boolean open);

    boolean stopAll();

    boolean isEncrypted();

    boolean isBusy();

    /**
     * 窗口是否聚焦
     */
    boolean isFocused();

    /**
     * 窗口选中状态
     */
    boolean isSelected();

    boolean isStarted();


    boolean isFull();

    float getScale();

    boolean isRotated();

    boolean isPtzActive();

    boolean isPlaying();

    boolean isTalking();

    long getElapsedTime();

    String getCameraName();

    boolean isMuted();

    void pauseView();

    void resumeView();

    boolean isLoading();

    /**
     * The context and container are supplied after construction, not through it.
     */
    void setContext(Context mainActivity);

    void setContainer(ViewGroup container);

    // ---- play, sound, talk, capture, record, PTZ and fisheye of the window ----

    boolean startLiveWithUrl(String url, boolean forcePlay);

    boolean stopPlay();

    /** Starts the window again unless it plays, loads or was stopped by the user. */
    void refreshPlay();

    /** A stop by the user keeps the window from being started again by refreshPlay. */
    void setStoppedByUser(boolean stoppedByUser);

    void release();

    /** Bytes received by the stream since the previous call. */
    long getFlow();

    boolean openSound();

    boolean closeSound();

    boolean startVoiceTalk(int talkMode);

    boolean stopVoiceTalk();

    boolean captureImage();

    boolean startRecord();

    boolean stopRecord();

    boolean isRecording();

    boolean controlPtz(int command, boolean start, boolean stop);

    /** Shows fisheye window index in display mode (0 four surfaces, 1 and 2 one surface). */
    boolean setWindowMode(int index, int mode);

    /** The fisheye window index set with setWindowMode. */
    int getFishEyePlaceMode();

    /** The fisheye display mode set with setWindowMode, -1 when none. */
    int getFishEyeCorrectMode();

    /** Asks the device whether the channel is a fisheye camera; may block. */
    boolean checkFishEyeSupport();

    /** Fisheye cannot be used now (the picture is digitally zoomed). */
    boolean isFishEyeUnavailable();

    /** The "more" menu of the window offers sharing the device (LiveViewOpAgent.showMoreDialog). */
    boolean getMoreOptions();

    // ---- what the window's device offers ----

    boolean isTalkSupported();

    boolean isPtzSupported();

    boolean isMirrorSupported();

    boolean isUnlockSupported();

    boolean isCaptureSupported();

    boolean isRecordSupported();

    boolean isQualitySupported();

    /** The device reported which functions it offers. */
    boolean hasCapabilities();

    boolean hasAlarm();

    boolean isAlarmEnabled();

    boolean isPtzForbidden();
}
