package com.hikvision.hikconnect.localmgt;

import com.videogo.main.RootActivity;

/**
 * "More" tab of the main screen (local settings and files).
 */
public class LocalMgtActivity extends RootActivity {
}
