package com.hikvision.hikconnect.devicemgt;

import com.videogo.main.RootActivity;

/** Names of a device with several channels. */
public class MultiChanelDeviceInfoActivity extends RootActivity {
}
