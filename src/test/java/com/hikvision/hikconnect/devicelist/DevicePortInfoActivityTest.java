/*
 * Drives the NVR's port mapping and login screen against a local cloud server logged in for each
 * test. The edit button in the title bar opens the fields and then saves them. A save checks the
 * domain and the ports, is stored on the server, and then logs in to the device. Errors appear as
 * toasts read through ShadowToast, and those that follow a server reply are awaited rather than
 * asserted at once. The kept login is then checked on the reopened screen and on the remote
 * control and remote config screens.
 */
package com.hikvision.hikconnect.devicelist;

import static com.hikvision.hikconnect.TestCloud.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.TestCloud;
import com.hikvision.hikconnect.devicemgt.DeviceSettingActivity;
import com.hikvision.hikconnect.devicemgt.DeviceSettingActivityTest;
import com.videogo.device.DeviceInfoEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.DeviceInfoManager;
import unnamed.DeviceRemoteService;

/** Port mapping and device login of the NVR, reached from its settings page. */
@RunWith(RobolectricTestRunner.class)
public class DevicePortInfoActivityTest {
    /**
     * A fresh logged-in server per test, stopped in stopCloud.
     */
    private TestCloud cloud;

    @Before
    public void logInAndLoadDevices() throws Exception {
        cloud = new TestCloud();
        cloud.login();
        // Loads the devices so that N20000001 can be opened.
        DeviceRemoteService.getInstance().loadDevices();
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    @Test
    public void mappingIsCheckedSavedThenTheDeviceLogsIn() throws Exception {
        DeviceSettingActivity settings = DeviceSettingActivityTest.open("N20000001").get();
        settings.findViewById(R.id.devicePortInfoLayout).performClick();
        DevicePortInfoActivity page = DeviceSettingActivityTest.start(settings, DevicePortInfoActivity.class);
        assertEquals("officenvr", text(page, R.id.domain_name_edt));
        assertEquals("8000", text(page, R.id.server_port_edt));

        // The edit button has no id of its own, so it is found as the first Button in the title
        // bar.
        Button edit = editButton(page);
        edit.performClick();
        set(page, R.id.domain_name_edt, "nvr");
        // Second click saves; the domain nvr is refused at once with domain_port_error4.
        edit.performClick();
        assertEquals(page.getString(R.string.domain_port_error4), ShadowToast.getTextOfLatestToast());

        // Manual mapping: the server port must be over 2000.
        DeviceSettingActivityTest.clickBound(page.findViewById(R.id.mapping_select_tv));
        // Item 1 of the mapping dialog picks manual mapping, saved later as mappingMode 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        set(page, R.id.domain_name_edt, "gardencam");
        set(page, R.id.server_port_edt, "1500");
        set(page, R.id.http_port_edt, "8080");
        set(page, R.id.username_edt, "admin");
        set(page, R.id.password_edt, "wrong");
        edit.performClick();
        assertEquals(page.getString(R.string.kErrorSADPDevicePortRange), ShadowToast.getTextOfLatestToast());
        // ... and at most 65535.
        ShadowToast.reset();
        set(page, R.id.server_port_edt, "70000");
        edit.performClick();
        assertEquals(page.getString(R.string.kErrorSADPDevicePortRange), ShadowToast.getTextOfLatestToast());

        // Another device has this domain.
        set(page, R.id.server_port_edt, "8001");
        edit.performClick();
        await("taken", () -> page.getString(R.string.device_domain_repeat).equals(ShadowToast.getTextOfLatestToast()));

        // Saved; the device refuses the wrong password with the SDK's error 1.
        set(page, R.id.domain_name_edt, "officenvr2");
        edit.performClick();
        // The mapping is stored before the device refuses the login, as the reload below shows.
        await("login refused", () -> page.getString(R.string.operation_fail_code, 1).equals(ShadowToast.getTextOfLatestToast()));
        // Reloads from the server so the stored hiddnsInfo values are read back.
        DeviceRemoteService.getInstance().loadDevices();
        DeviceInfoEx.HiddnsInfo saved = DeviceInfoManager.getInstance().getDeviceInfoEx("N20000001").hiddnsInfo;
        assertEquals("officenvr2", saved.domainName);
        assertEquals(1, saved.mappingMode);
        assertEquals(8001, saved.manualServerPort);
        assertEquals(8080, saved.manualHttpPort);

        // One click opens editing again, and the corrected password is then saved.
        edit.performClick();
        set(page, R.id.password_edt, "Nvr-1234");
        edit.performClick();
        // Success finishes the page and shows param_success.
        await("logged in", page::isFinishing);
        assertEquals(page.getString(R.string.param_success), ShadowToast.getTextOfLatestToast());

        // The login is kept: reopened, the screen shows it and the remote rows log in with it.
        settings.findViewById(R.id.devicePortInfoLayout).performClick();
        DevicePortInfoActivity again = DeviceSettingActivityTest.start(settings, DevicePortInfoActivity.class);
        // The username and password saved with the successful login are filled in again.
        assertEquals("admin", text(again, R.id.username_edt));
        assertEquals("Nvr-1234", text(again, R.id.password_edt));
        // Each remote screen shows the device serial line once it has logged in with the kept
        // login, and config also sets RESULT_OK.
        DeviceSettingActivityTest.clickBound(again.findViewById(R.id.remote_control_layout));
        InventControlActivity control = DeviceSettingActivityTest.start(again, InventControlActivity.class);
        await("control logged in", () -> control.getString(R.string.remote_device_serial, "N20000001")
                .equals(((TextView) control.findViewById(R.id.device_serial_tv)).getText().toString()));
        DeviceSettingActivityTest.clickBound(again.findViewById(R.id.remote_config_layout));
        HikDeviceConfigActivity config = DeviceSettingActivityTest.start(again, HikDeviceConfigActivity.class);
        await("config logged in", () -> config.getString(R.string.remote_device_serial, "N20000001")
                .equals(((TextView) config.findViewById(R.id.device_serial_tv)).getText().toString()));
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
    }

    private static Button editButton(DevicePortInfoActivity page) {
        return findButton((ViewGroup) page.findViewById(R.id.title_bar));
    }

    /**
     * Depth-first search in child order that returns the first Button at any depth, or null if the
     * group holds none.
     */
    private static Button findButton(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button) {
                return (Button) child;
            }
            if (child instanceof ViewGroup && findButton((ViewGroup) child) != null) {
                return findButton((ViewGroup) child);
            }
        }
        return null;
    }

    private static void set(DevicePortInfoActivity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    private static String text(DevicePortInfoActivity page, int id) {
        return ((EditText) page.findViewById(id)).getText().toString();
    }
}
