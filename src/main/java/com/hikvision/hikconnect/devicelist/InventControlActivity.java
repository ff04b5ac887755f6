package com.hikvision.hikconnect.devicelist;

import com.videogo.main.RootActivity;

/** Port mapping help of a device. */
public class InventControlActivity extends RootActivity {
}
