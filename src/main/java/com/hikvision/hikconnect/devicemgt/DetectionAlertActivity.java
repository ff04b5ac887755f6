package com.hikvision.hikconnect.devicemgt;

import com.videogo.main.RootActivity;

/** The device's detection alert mode. */
public class DetectionAlertActivity extends RootActivity {
}
