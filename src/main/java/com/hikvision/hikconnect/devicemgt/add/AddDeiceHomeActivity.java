package com.hikvision.hikconnect.devicemgt.add;

import com.mcu.iVMS.entity.LocalDevice;
import com.videogo.main.RootActivity;

/**
 * Add-device screen; opened with a LAN device set, it edits that device.
 */
public class AddDeiceHomeActivity extends RootActivity {
    private static LocalDevice localDevice;

    /** The LAN device the next opening of this screen edits. */
    public static void setLocalDevice(LocalDevice device) {
        localDevice = device;
    }
}
