package com.hikvision.hikconnect.devicelist;

import com.videogo.main.RootActivity;

/** Step of adding a device: connecting it to the cloud. */
public class AutoWifiConnectingActivity extends RootActivity {
}
