package com.hikvision.hikconnect.pre.entraceguard;

import com.videogo.main.RootActivity;

/** Door station main screen (com.videogo.EXTRA_DEVICE_ID). */
public class EntraceGuardMainActivity extends RootActivity {
}
