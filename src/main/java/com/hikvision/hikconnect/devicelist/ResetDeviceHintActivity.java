package com.hikvision.hikconnect.devicelist;

import com.videogo.main.RootActivity;

/** Step of adding a Wi-Fi device: how to reset it before its Wi-Fi is configured. */
public class ResetDeviceHintActivity extends RootActivity {
}
