/*
 * Declares what a playback window view offers its controller: time, progress, speed and status
 * display, play state, starting and stopping playback and recording, snapshots, full-screen
 * switching, sound state, error text, loading and controls hiding, and access to its frame layout,
 * surface view and window index. The interface fixes no calling order, so callers and
 * implementations must agree on it themselves.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.SurfaceView;

import com.hikvision.hikconnect.remoteplayback.manager.PlayBackEnum;
import com.hikvision.hikconnect.widget.realplay.ScreenFrameLayout;

public interface PlaybackView {
    public void setTime(String time);

    public void setPlayState(PlayBackEnum playState);

    public void stopPlayback();

    public void startPlayback();

    public boolean isPlaying();

    public void resetView();

    public void showError(String text);

    public void setProgress(int progress);

    /**
     * 获取当前窗口索引
     */
    int getWindowIndex();

    /**
     * 获取关联的Layout
     */
    public ScreenFrameLayout getFrameLayout();

    /**
     * 获取关联的SurfaceView
     */
    public SurfaceView getSurfaceView();

    /**
     * 设置播放速度
     */
    public void setSpeed(float speed);

    void hideLoading();

    /**
     * 设置状态文字
     */
    void setStatusText(String text);

    public void startRecord();

    public void stopRecord();

    /**
     * 开始抓图
     */
    public void startCapture();

    /**
     * 显示抓图
     */
    public void showSnapshot(Bitmap bmp);

    public PlayBackEnum getPlayState();

    public int getProgress();

    public void enterFullScreen();

    public void exitFullScreen();

    public void hideControls();

    public boolean isSoundOn();

    public void closeSound();
}
