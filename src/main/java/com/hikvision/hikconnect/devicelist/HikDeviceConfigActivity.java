package com.hikvision.hikconnect.devicelist;

import com.videogo.main.RootActivity;

/** LAN configuration of a device (device_id). */
public class HikDeviceConfigActivity extends RootActivity {
}
