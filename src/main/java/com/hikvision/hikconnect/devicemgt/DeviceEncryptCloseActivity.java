package com.hikvision.hikconnect.devicemgt;

import com.videogo.main.RootActivity;

/** Turns off the device's video encryption. */
public class DeviceEncryptCloseActivity extends RootActivity {
}
