package com.hikvision.hikconnect.devicemgt;

import com.videogo.main.RootActivity;

/** Alarm host: the defence warning tone. */
public class DeviceDefenceWarningToneActivity extends RootActivity {
}
