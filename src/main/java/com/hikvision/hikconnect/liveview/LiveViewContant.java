package com.hikvision.hikconnect.liveview;

import com.videogo.util.WINDOW_MODE;

/** Constants and page arithmetic of the live view grid. */
public final class LiveViewContant {

    /** PTZ keys of the PTZ panel (LivePlayPtzFragment). */
    public static final int PTZ_ZOOM_IN = 0;
    public static final int PTZ_ZOOM_OUT = 1;
    public static final int PTZ_FOCUS_NEAR = 2;
    public static final int PTZ_FOCUS_FAR = 3;
    public static final int PTZ_AUTO = 4;
    /** The mirror button of the tool bar. */
    public static final int PTZ_MIRROR = 5;

    private LiveViewContant() {
    }

    /**
     * The window's PTZ command (LiveViewItem.controlPtz: 0 auto scan, 9/10 zoom in/out, 11/12
     * focus near/far, 13 centre mirror) for a key of the PTZ panel; -1 for an unknown key.
     */
    public static int toPtzCommand(int key) {
        switch (key) {
            case PTZ_ZOOM_IN:
                return 9;
            case PTZ_ZOOM_OUT:
                return 10;
            case PTZ_FOCUS_NEAR:
                return 11;
            case PTZ_FOCUS_FAR:
                return 12;
            case PTZ_AUTO:
                return 0;
            case PTZ_MIRROR:
                return 13;
            default:
                return -1;
        }
    }

    /** Pages needed for count windows in the layout, at least 1. */
    public static int getScreenCount(int count, WINDOW_MODE mode) {
        int perPage = mode.mRowCount * mode.mColumnCount;
        return Math.max(1, (count + perPage - 1) / perPage);
    }

    /** The page that shows window serial in the layout. */
    public static int getPageIndex(int serial, WINDOW_MODE mode) {
        return Math.max(0, serial) / (mode.mRowCount * mode.mColumnCount);
    }
}
