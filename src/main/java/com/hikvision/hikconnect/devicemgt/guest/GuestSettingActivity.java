package com.hikvision.hikconnect.devicemgt.guest;

import com.videogo.main.RootActivity;

/**
 * Settings screen of a device for a guest user.
 */
public class GuestSettingActivity extends RootActivity {
}
