package com.hikvision.hikconnect.liveview.ui;

import com.videogo.main.RootActivity;

/**
 * Alarm outputs of a cloud device reached through the device SDK; opened with the extras
 * "OutputAlarmConfigs" (LocalDevice.OutputAlarmConfig list), "device_id" and "channel_no".
 */
public class HcAlarmOutputActivity extends RootActivity {
}
