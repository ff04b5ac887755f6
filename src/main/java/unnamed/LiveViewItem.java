package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;
import com.mcu.iVMS.ui.control.liveview.quality.ShowChannelCompress;
import com.videogo.widget.CustomRect;

/**
 * One playback window of the live-view grid. getWindow and getPlayer both return T, so an
 * implementation must use a single type for window and player.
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
    T getWindow();

    /**
     * 获取播放器
     */
    T getPlayer();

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
    boolean isFishEye();

    void setListener(LiveViewOpListener listener);

    void setStreamIndex(int index);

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

    boolean applyCompress(int showType, boolean isSerialId, ShowChannelCompress showDeviceCompress, boolean autoRatio);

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

    void stopAll();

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
}
