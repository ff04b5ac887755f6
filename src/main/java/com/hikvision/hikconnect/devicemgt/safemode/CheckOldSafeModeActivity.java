package com.hikvision.hikconnect.devicemgt.safemode;

import com.videogo.main.RootActivity;

/** Checks the device's old safe mode. */
public class CheckOldSafeModeActivity extends RootActivity {
}
