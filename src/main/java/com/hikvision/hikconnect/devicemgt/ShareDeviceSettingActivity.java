package com.hikvision.hikconnect.devicemgt;

import com.videogo.main.RootActivity;

/**
 * Settings screen of a device shared with this account.
 */
public class ShareDeviceSettingActivity extends RootActivity {
}
