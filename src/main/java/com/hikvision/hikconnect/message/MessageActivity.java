package com.hikvision.hikconnect.message;

import com.videogo.main.RootActivity;

/**
 * Alarm message list. Extras: "NOTIFICATION_MESSAGE", "NOTIFICATION_EXT", or "com.videogo.EXTRA_DEVICE_ID" / "com.videogo.EXTRA_CHANNEL_NO" for one camera.
 */
public class MessageActivity extends RootActivity {
}
