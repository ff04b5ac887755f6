package com.hikvision.hikconnect.remoteplayback;

import com.videogo.main.RootActivity;

/**
 * Remote playback screen, opened from the main tab on a PlayBackEvent.
 */
public class PlayBackActivity extends RootActivity {
}
