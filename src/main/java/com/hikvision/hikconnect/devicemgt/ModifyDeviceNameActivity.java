package com.hikvision.hikconnect.devicemgt;

import com.videogo.main.RootActivity;

/** Renaming a device (serial in com.videogo.EXTRA_DEVICE_ID). */
public class ModifyDeviceNameActivity extends RootActivity {
}
