package com.hikvision.hikconnect.message;

import com.videogo.main.RootActivity;

/**
 * "Message" tab of the main screen.
 */
public class MessageTabActivity extends RootActivity {
}
