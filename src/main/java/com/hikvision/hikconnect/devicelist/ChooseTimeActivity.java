package com.hikvision.hikconnect.devicelist;

import com.videogo.main.RootActivity;

/** Picks the device's time format. */
public class ChooseTimeActivity extends RootActivity {
}
