package com.hikvision.hikconnect.devicelist;

import com.videogo.main.RootActivity;

/** Wi-Fi setup of a device being added. */
public class AutoWifiNetConfigActivity extends RootActivity {
}
