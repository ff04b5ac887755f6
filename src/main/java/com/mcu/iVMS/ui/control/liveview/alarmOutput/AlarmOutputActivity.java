package com.mcu.iVMS.ui.control.liveview.alarmOutput;

import com.videogo.main.RootActivity;

/**
 * Alarm outputs of a LAN device. Extra: "device_db_id", the device's database id.
 */
public class AlarmOutputActivity extends RootActivity {
}
