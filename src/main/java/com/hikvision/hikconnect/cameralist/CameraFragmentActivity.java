package com.hikvision.hikconnect.cameralist;

import com.videogo.main.RootActivity;

/** Hosts the channel list when channels are picked (favourites, playback). */
public class CameraFragmentActivity extends RootActivity {
}
