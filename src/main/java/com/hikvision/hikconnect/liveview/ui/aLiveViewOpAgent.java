package com.hikvision.hikconnect.liveview.ui;

import android.view.View;

import com.hikvision.hikconnect.widget.realplay.RealPlayOperationLayout;
import com.videogo.util.WINDOW_MODE;

import unnamed.DeviceGroup;
import unnamed.LiveViewItem;

/**
 * Base of the agent that drives the tool bars, popups and window grid of the live view screen
 * ({@link LiveViewOpAgent}). The controller steers it through these methods; the agent passes
 * the user's actions to its {@link Listener} and the screen's own actions to its
 * {@link LiveViewOpAgentListener}.
 */
public abstract class aLiveViewOpAgent implements RealPlayOperationLayout.OnOperationListener {

    /** Gets the user's actions on the tool bars (the live view controller). */
    public interface Listener {
        void onPlayClick();

        void onSoundClick();

        void onCaptureClick();

        void onRecordClick();

        void onMoreClick();

        void onQualityClick();

        void onTalkClick();

        void onUnlockClick();

        void onFishEyeClick();

        /** The enlarge button: digital zoom in steps. */
        void onZoomClick();

        /** PTZ panel: landscape overlay (true) or portrait panel (false). */
        void onPtzClick(boolean close);

        void onPtzHidden();

        /** A PTZ direction or ability key was pressed (stop false) or released (stop true). */
        void onPtzDirection(int command, boolean stop);

        void onPtzSpeedChanged(int speed);

        void onAlarmOutputClick();

        void onPlaybackClick();

        void onSettingsClick();

        void onTalkTypeSelected(int index);

        void onWindowModeChanged(WINDOW_MODE mode, boolean showIndicator);

        /** The tool bars were shown (true) or hidden. */
        void onFullScreenChanged(boolean fullScreen);

        void onCameraInfoClick();

        void onMessageClick();

        void onLocalFilesClick();

        /** The device's centre mirror. */
        void onMirrorClick();

        void onShareClick();

        void onInstructionClick();

        /** A PTZ key (LiveViewContant) of the landscape tool bar was tapped. */
        void onAbilityClicked(int command);

        /** A fisheye mode of the landscape tool bar was tapped. */
        void onFishEyeClicked(int command);
    }

    /** Takes a favourite group picked from the list of existing ones. */
    public interface FavoriteSelectListener {
        void onFavoriteToGroup(DeviceGroup group);
    }

    /** The live view screen's part: play-all and favourites. */
    public interface LiveViewOpAgentListener extends FavoriteSelectListener {
        void onPlayAllButton(View view);

        /** A new favourite group of the given name is to hold the page's channels. */
        void onFavoriteNamed(String groupName);

        void onRefreshToggled(boolean enable);

        void onFlowRefresh();
    }

    protected Listener presenter;
    protected LiveViewOpAgentListener opListener;

    public void setListener(Listener listener) {
        this.presenter = listener;
    }

    /** The screen that shows the agent's views. */
    public void bindActivity(LiveViewOpAgentListener activity) {
        this.opListener = activity;
    }

    // ---- tool bars ----

    public abstract void toggleFlowOrPopup();

    public abstract void updateCameraNames(String title);

    public abstract void setWarningDotVisible(boolean visible);

    public abstract void updatePlayButton(boolean isPlay);

    public abstract void updateSoundButton(boolean isOpen);

    public abstract void updateRecordButton(boolean isRecording);

    public abstract void restoreRecordButton();

    public abstract void updatePlayAllButton(boolean enabled, boolean isPlayAll);

    public abstract void updateControls(LiveViewItem item);

    public abstract void updateFlowStats(long bytes, boolean downloading);

    public abstract void releaseTimers();

    public abstract void onOrientationChanged(int orientation, boolean focused);

    /** The tool bar shows no record timer; each window shows its own recording mark. */
    public void showRecordTimer() {
    }

    /** See {@link #showRecordTimer()}. */
    public void updateRecordTime(String time) {
    }

    // ---- window grid ----

    public abstract void showPageIndicator();

    public abstract void adjustWindowForOrientation();

    public abstract void relayoutWindows();

    public abstract void layoutWindows(int pageIndex, int selectedCount);

    public abstract void applyWindowMode(float ratio, boolean fish, boolean modeOne, boolean isChange);

    public abstract void onWindowModeSelected(WINDOW_MODE windowMode);

    public abstract void restoreWindowMode();

    public abstract void zoomTo(float zoom);

    public abstract void resetPlayViews();

    public abstract void stopAllWindows();

    // ---- PTZ, fisheye, talk, quality ----

    public abstract void setPtzOpen(boolean isOpen);

    public abstract void showPtzPanel(boolean local);

    public abstract void hidePtzPanel();

    public abstract void hidePtzView();

    public abstract void setPtzAbilityVisible(boolean ptzSupported);

    /** The PTZ limit is shown on the window itself (its direction arrow). */
    public void showPtzLimit(LiveViewItem item) {
    }

    public abstract void showFishEyePanel();

    public abstract void hideFishEyePanel();

    public abstract void hideFishProgress();

    public abstract void updateFishEyeMode(int mode);

    public abstract void showTalkTypeDialog();

    public abstract void showTalkPanel(LiveViewItem item);

    public abstract void hideTalkPanel(LiveViewItem item);

    public abstract void showQualityWindow(LiveViewItem item);

    public abstract void hideQualityWindow(LiveViewItem item);

    public abstract void hideDeviceWindows(LiveViewItem item);

    // ---- messages ----

    public abstract void showMoreDialog(boolean shareSupported, boolean reportSupported, boolean presetSupported);

    public abstract void showUnlockFailed();

    public abstract void showLoading();

    public abstract void hideLoading();

    public abstract void showToastRes(int res);

    public abstract void showToast(String text);

    public abstract void showCapture(String file);

    public abstract void onCaptureSaved(String file);
}
