package com.hikvision.hikconnect.pre.doorbell;

import com.videogo.main.RootActivity;

/** Door bell: speaker and microphone volume. */
public class MicphoneVoiceActivity extends RootActivity {
}
