/*
 * Logs in to a TestCloud, registers device C10000001 in DeviceInfoManager and opens
 * DeviceVerifyCodeActivity for it. The test checks that the tip names the account's email, that
 * the code is sent and the resend link counts down while not clickable, that a wrong code shows
 * the key failure toast with an error number, and that the code the cloud printed finishes the
 * screen with the key as its result and on the device.
 */
package com.hikvision.hikconnect.login;

import static com.hikvision.hikconnect.TestCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.TestCloud;
import com.videogo.device.DeviceInfoEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.DeviceInfoManager;

/** A device's key fetched with a code sent to the account's contact. */
@RunWith(RobolectricTestRunner.class)
public class DeviceVerifyCodeActivityTest {
    /**
     * Made before each test and stopped after it; logging in is left to the test.
     */
    private TestCloud cloud;

    @Before
    public void startCloud() throws Exception {
        cloud = new TestCloud();
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    @Test
    public void codeIsSentCountsDownAndOnlyTheRightCodeGivesTheKey() throws Exception {
        cloud.login();
        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial("C10000001");
        // The device object is registered so that the fetched key can be checked on the same
        // instance at the end.
        DeviceInfoManager.getInstance().addDevice(device, true);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DeviceVerifyCodeActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", "C10000001");
        DeviceVerifyCodeActivity page = Robolectric.buildActivity(DeviceVerifyCodeActivity.class, start).setup().get();
        assertEquals(page.getString(R.string.email_security_code_tip, "demo@example.com"),
                ((TextView) page.findViewById(R.id.verify_code_tip_tv)).getText().toString());

        // The code is sent where the tip says: the resend link counts down from 60 s.
        TextView resend = page.findViewById(R.id.reget_verify_code_tv);
        // The resend text ends with the remaining seconds in full-width brackets; 59 means one
        // tick has passed.
        await("countdown", () -> resend.getText().toString().endsWith("（59）"));
        // The cloud printed a code for the tip's address.
        assertTrue(cloud.printed("[cloud] code for demo@example.com: "));
        assertFalse(resend.isClickable());

        EditText code = page.findViewById(R.id.verify_code_et);
        // This code is wrong; the error toast carries the cloud's error number.
        code.setText("000000");
        page.findViewById(R.id.next_btn).performClick();
        await("error", () -> (page.getString(R.string.get_encrypt_key_fail) + "(101011)")
                .equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // lastCode is the code the cloud last sent, the one that releases the key.
        code.setText(cloud.lastCode());
        page.findViewById(R.id.next_btn).performClick();
        await("key", page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("ABCDEF", shadowOf(page).getResultIntent().getStringExtra("encryptKey"));
        assertEquals("ABCDEF", device.getEncryptKey());
    }
}
