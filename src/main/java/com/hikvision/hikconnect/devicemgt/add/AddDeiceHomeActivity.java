package com.hikvision.hikconnect.devicemgt.add;

import com.mcu.iVMS.entity.LocalDevice;
import com.videogo.main.RootActivity;

/**
 * Adds a LAN device by address (device_action_key 0) or edits one (1); the device is handed over
 * through {@link #setLocalDevice} before the screen starts.
 */
public class AddDeiceHomeActivity extends RootActivity {
    private static LocalDevice localDevice;

    public static void setLocalDevice(LocalDevice device) {
        localDevice = device;
    }
}
