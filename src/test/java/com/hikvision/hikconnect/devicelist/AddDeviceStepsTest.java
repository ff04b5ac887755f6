package com.hikvision.hikconnect.devicelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.TestCloud;
import com.hikvision.hikconnect.devicemgt.DeviceSettingActivity;
import com.hikvision.hikconnect.devicemgt.DeviceSettingActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AddDeviceSession;
import unnamed.DeviceRemoteService;

/** The steps of adding a device and of configuring a device's Wi-Fi again. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceStepsTest {

    @Test
    public void wifiRowLeadsThroughTheResetHintToWifiConfig() throws Exception {
        TestCloud cloud = new TestCloud();
        try {
            cloud.login();
            DeviceRemoteService.getInstance().loadDevices();
            DeviceSettingActivity settings = DeviceSettingActivityTest.open("C10000002").get();
            settings.findViewById(R.id.wifi_layout).performClick();
            ResetIntroduceActivity reset = DeviceSettingActivityTest.start(settings, ResetIntroduceActivity.class);
            assertEquals(reset.getString(R.string.next_button_txt), ((TextView) reset.findViewById(R.id.btnReset)).getText().toString());
            reset.findViewById(R.id.btnReset).performClick();
            assertEquals("C10000002", DeviceSettingActivityTest.started(reset, AutoWifiNetConfigActivity.class)
                    .getStringExtra("SerialNo"));
        } finally {
            cloud.stop();
        }
    }

    /** The type list as a device scanned offline leads to it (CameraListTest), here its other kinds. */
    @Test
    public void deviceTypeListLeadsToTheResetHintOrStraightToConnecting() throws Exception {
        SelectDeviceTypeActivity page = Robolectric.buildActivity(SelectDeviceTypeActivity.class).setup().get();
        GridView grid = page.findViewById(R.id.device_type_gv);
        assertEquals(3, grid.getAdapter().getCount());
        shadowOf(grid).performItemClick(0);
        ResetDeviceHintActivity hint = DeviceSettingActivityTest.start(page, ResetDeviceHintActivity.class);
        assertTrue(AddDeviceSession.getInstance().deviceType.getIsSupportWifi());
        hint.findViewById(R.id.btnReset).performClick();
        DeviceSettingActivityTest.started(hint, AutoWifiNetConfigActivity.class);

        shadowOf(grid).performItemClick(2);
        DeviceSettingActivityTest.started(page, AutoWifiConnectingActivity.class);
        assertEquals(1, AddDeviceSession.getInstance().configMode);
    }
}
