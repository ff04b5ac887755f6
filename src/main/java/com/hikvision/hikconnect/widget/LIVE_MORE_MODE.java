package com.hikvision.hikconnect.widget;

/** Entries of the live view's "more" menu. */
public enum LIVE_MORE_MODE {
    PLAYBACK,
    DEVICE_SHARE,
    DEVICE_SETTING,
    DEVICE_FAVOURITE,
    INSTRUCTION
}
