package com.hikvision.hikconnect.pre.alarmhost.activity;

import com.videogo.main.RootActivity;

/** Alarm host main screen (the device serial is in AccountManager.deviceSerial). */
public class AlarmMainActivity extends RootActivity {
}
