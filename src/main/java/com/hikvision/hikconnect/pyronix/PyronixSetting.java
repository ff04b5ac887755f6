package com.hikvision.hikconnect.pyronix;

import com.videogo.main.RootActivity;

/**
 * Settings of a third-party alarm panel, opened from the settings of the panel's row in the device
 * list (extra com.videogo.EXTRA_DEVICE_ID).
 */
public class PyronixSetting extends RootActivity {
}
