package com.hikvision.hikconnect.androidpn;

import com.videogo.main.RootActivity;

/**
 * Push notification settings screen, opened from the main tab.
 */
public class NotifierActivity extends RootActivity {
}
