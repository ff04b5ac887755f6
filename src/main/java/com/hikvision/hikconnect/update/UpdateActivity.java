package com.hikvision.hikconnect.update;

import com.videogo.main.RootActivity;

/**
 * App update screen. Extras: "client_version_info", "update_force", "update_is_exist".
 */
public class UpdateActivity extends RootActivity {
}
