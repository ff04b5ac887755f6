package com.hikvision.hikconnect.liveview.manager;

import com.videogo.util.WINDOW_MODE;

import unnamed.LiveViewItem;

/**
 * Controller of the live view screen's tool bars: the screen hands it the selected window, the
 * layout and the traffic figures, and hears back through {@link Callback}.
 */
public abstract class BaseLiveViewOpControl {

    /** The screen that shows the live view grid. */
    public interface Callback {
        /** The user picked another layout of the grid. */
        void onWindowModeChanged(WINDOW_MODE mode);

        /** The tool bars went to (true) or left (false) the full-screen look. */
        default void onFullScreen(boolean fullScreen) {
        }

        /** A window stopped or failed to play. */
        default void onLiveViewStopped() {
        }
    }

    /** Number of windows on the grid (all pages): the agent lays them out over as many pages as they fill. */
    public void setWindowCount(int windowCount) {
        onPageSelected(windowCount);
    }

    /** The selected window, null when none. */
    public abstract void setCurrentLiveView(LiveViewItem item);

    /** Shows the layout mode of the grid; the page indicator too when showIndicator is true. */
    public abstract void setWindowMode(WINDOW_MODE mode, boolean showIndicator);

    /** Refreshes the tool bars for the selected window. */
    public abstract void refreshControls();

    public abstract void onOrientationChanged(int orientation);

    /** A tap on the grid shows or hides the tool bars. */
    public abstract void toggleControlBar();

    public abstract void onPageSelected(int page);

    public abstract void resetWindowLayout();

    /** Traffic of all windows in bytes and whether the network is up. */
    public abstract void updateFlow(long flow, boolean networkAvailable);

    /** Closes the PTZ, talk and fisheye panels. */
    public abstract void resetPlayState();

    /** Closes one open panel; true when none was open and the screen may close. */
    public abstract boolean canExit();

    public abstract void release();
}
