package com.hikvision.hikconnect.pyronix;

import com.videogo.main.RootActivity;

/** Settings of a third-party alarm panel (com.videogo.EXTRA_DEVICE_ID). */
public class PyronixSetting extends RootActivity {
}
