package com.hikvision.hikconnect.liveview.manager;

/**
 * Play state of one live view window.
 */
public enum LiveViewEnum {
    /** Nothing started yet. */
    LIVEVIEW_INIT,
    /** Start requested. */
    LIVEVIEW_START,
    /** Connecting / buffering. */
    LIVEVIEW_LOADING,
    LIVEVIEW_PLAYING,
    LIVEVIEW_STOP,
    LIVEVIEW_FAILURE,
    /** The stream is encrypted and needs its password. */
    LIVEVIEW_ENCTYPT,
    /** The device is offline. */
    LIVEVIEW_OFFLINE
}
