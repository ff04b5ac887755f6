package com.hikvision.hikconnect.message;

import com.videogo.main.RootActivity;

/**
 * List of leave messages. Extras: "NOTIFICATION_MESSAGE", "NOTIFICATION_EXT".
 */
public class LeaveMessageListActivity extends RootActivity {
}
