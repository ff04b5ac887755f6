package com.hikvision.hikconnect.devicelist;

import com.videogo.main.RootActivity;

/** Picks the device's time zone. */
public class ChooseTimeZoneActivity extends RootActivity {
}
