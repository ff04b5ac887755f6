package com.hikvision.hikconnect.devicemgt;

import com.videogo.main.RootActivity;

/** Turns on the device's video encryption. */
public class DeviceEncryptPasswordActivity extends RootActivity {
}
