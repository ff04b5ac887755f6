package com.hikvision.hikconnect.devicemgt.safemode;

import com.videogo.main.RootActivity;

/** Edits the device's defence plan. */
public class DeviceSafeModePlanActivity extends RootActivity {
}
