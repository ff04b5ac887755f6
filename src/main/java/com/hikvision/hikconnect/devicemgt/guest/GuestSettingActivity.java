package com.hikvision.hikconnect.devicemgt.guest;

import com.videogo.main.RootActivity;

/** Device settings for a guest user (com.videogo.EXTRA_DEVICE_ID). */
public class GuestSettingActivity extends RootActivity {
}
