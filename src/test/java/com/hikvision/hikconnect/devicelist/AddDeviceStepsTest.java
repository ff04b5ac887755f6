/*
 * Walks the screens for adding a device and for setting up its Wi-Fi again, opening each activity
 * from the intent the previous one launched through DeviceSettingActivityTest.start. The first
 * test logs in to TestCloud and has the server report device C10000002 offline and then online. It
 * expects the connecting screen and the steps before it to close once the device is online. The
 * second test uses the device type list, which needs no login, and reads the choice from the
 * AddDeviceSession singleton.
 */
package com.hikvision.hikconnect.devicelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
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
import unnamed.DeviceInfoManager;
import unnamed.DeviceRemoteService;

/** The steps of adding a device and of configuring a device's Wi-Fi again. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceStepsTest {

    @Test
    public void wifiRowLeadsThroughResetAndWifiSetupToConnectingUntilTheDeviceIsOnline() throws Exception {
        TestCloud cloud = new TestCloud();
        try {
            cloud.login();
            // Devices are loaded so that settings can open C10000002.
            DeviceRemoteService.getInstance().loadDevices();
            DeviceSettingActivity settings = DeviceSettingActivityTest.open("C10000002").get();
            settings.findViewById(R.id.wifi_layout).performClick();
            ResetIntroduceActivity reset = DeviceSettingActivityTest.start(settings, ResetIntroduceActivity.class);
            assertEquals(reset.getString(R.string.next_button_txt), ((TextView) reset.findViewById(R.id.btnReset)).getText().toString());
            reset.findViewById(R.id.btnReset).performClick();
            // The reset device is off the network until it joins the Wi-Fi it is given.
            TestCloud.standIn(cloud.server, "/standin/device", "deviceSerial=C10000002&event=offline");
            AutoWifiNetConfigActivity setup = DeviceSettingActivityTest.start(reset, AutoWifiNetConfigActivity.class);
            ((EditText) setup.findViewById(R.id.wifi_ssid_et)).setText("Home");
            ((EditText) setup.findViewById(R.id.wifi_password_et)).setText("Home-1234");
            setup.findViewById(R.id.next_btn).performClick();
            AutoWifiConnectingActivity connecting = DeviceSettingActivityTest.start(setup, AutoWifiConnectingActivity.class);
            assertEquals(setup.getString(R.string.auto_wifi_connecting_wifi, "Home"),
                    ((TextView) connecting.findViewById(R.id.connect_tip_tv)).getText().toString());
            // Still open, because the device is offline and connecting keeps waiting.
            assertFalse(connecting.isFinishing());
            // The online event lets the three setup screens close, while settings stays open.
            TestCloud.standIn(cloud.server, "/standin/device", "deviceSerial=C10000002&event=online");
            TestCloud.await("online and the steps closed", () -> connecting.isFinishing() && setup.isFinishing()
                    && reset.isFinishing() && !settings.isFinishing());
            assertTrue(DeviceInfoManager.getInstance().getDeviceInfoEx("C10000002").isOnline());
        } finally {
            // The server is stopped even when an assertion fails.
            cloud.stop();
        }
    }

    /** The type list as a device scanned offline leads to it (CameraListTest), here its other kinds. */
    @Test
    public void deviceTypeListLeadsToTheResetHintOrStraightToConnecting() throws Exception {
        SelectDeviceTypeActivity page = Robolectric.buildActivity(SelectDeviceTypeActivity.class).setup().get();
        GridView grid = page.findViewById(R.id.device_type_gv);
        // Three device types: item 0 supports Wi-Fi and leads to the reset hint first, while item
        // 2 skips straight to connecting.
        assertEquals(3, grid.getAdapter().getCount());
        shadowOf(grid).performItemClick(0);
        ResetDeviceHintActivity hint = DeviceSettingActivityTest.start(page, ResetDeviceHintActivity.class);
        assertTrue(AddDeviceSession.getInstance().deviceType.getIsSupportWifi());
        hint.findViewById(R.id.btnReset).performClick();
        DeviceSettingActivityTest.started(hint, AutoWifiNetConfigActivity.class);

        shadowOf(grid).performItemClick(2);
        DeviceSettingActivityTest.started(page, AutoWifiConnectingActivity.class);
        // configMode is 1 after item 2 is chosen.
        assertEquals(1, AddDeviceSession.getInstance().configMode);
    }
}
