package com.hikvision.hikconnect.devicemgt;

import com.videogo.main.RootActivity;

/** Renames a device. */
public class ModifyDeviceNameActivity extends RootActivity {
}
