package com.hikvision.hikconnect.remoteplayback.manager;

/** The result of a window's recording search. */
public enum PlayBackSearchEnum {
    PLAYBACK_SEARCH_INIT, PLAYBACK_SEARCH_SUCCESS, PLAYBACK_SEARCH_NONE, PLAYBACK_NO_CARD
}
