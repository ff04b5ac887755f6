package com.hikvision.hikconnect.devicelist;

import com.videogo.main.RootActivity;

/** Picks the device's language. */
public class ChooseLanguageActivity extends RootActivity {
}
