package com.hikvision.hikconnect.message;

/**
 * Alarm message list, opened by an alarm notification ("NOTIFICATION_MESSAGE", "NOTIFICATION_EXT") or for one
 * camera ("com.videogo.EXTRA_DEVICE_ID" / "com.videogo.EXTRA_CHANNEL_NO"): the account's alarm messages as the
 * Message tab lists them.
 */
public class MessageActivity extends MessageTabActivity {
}
