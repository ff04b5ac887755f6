package com.hikvision.hikconnect.devicemgt;

import com.videogo.main.RootActivity;

/** Settings of a device received from another account (com.videogo.EXTRA_DEVICE_ID). */
public class ShareDeviceSettingActivity extends RootActivity {
}
