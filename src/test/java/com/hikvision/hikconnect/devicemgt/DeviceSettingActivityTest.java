package com.hikvision.hikconnect.devicemgt;

import static com.hikvision.hikconnect.TestCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.TestCloud;
import com.hikvision.hikconnect.devicelist.ChooseLanguageActivity;
import com.hikvision.hikconnect.devicelist.ChooseTimeActivity;
import com.hikvision.hikconnect.devicelist.ChooseTimeZoneActivity;
import com.hikvision.hikconnect.widget.timepiker.TimePaternData;
import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.bean.resp.DeviceSwitchStatus;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.CloudApiClient;
import unnamed.DeviceInfoManager;
import unnamed.DeviceRemoteService;
import unnamed.TimeZoneManager;

/** A device's settings page, opened as the settings icon of its row in the home list opens it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingActivityTest {
    private TestCloud cloud;

    @Before
    public void logInAndLoadDevices() throws Exception {
        cloud = new TestCloud();
        cloud.login();
        DeviceRemoteService.getInstance().loadDevices();
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    @Test
    public void rowsFollowAbilitiesRenameAndResult() throws Exception {
        ActivityController<DeviceSettingActivity> page = open("C10000001");
        DeviceSettingActivity camera = page.get();
        assertEquals(View.VISIBLE, visibility(camera, R.id.timeZoneMainLly));
        assertEquals(View.VISIBLE, visibility(camera, R.id.infrared_layout));
        assertEquals(View.VISIBLE, visibility(camera, R.id.encrypt_parent_layout));
        assertEquals(View.GONE, visibility(camera, R.id.devicePortInfoLayout));
        assertEquals(View.GONE, visibility(camera, R.id.voice_promote_layout));
        await("sound switch", () -> visibility(camera, R.id.sound_collect_btn) == View.VISIBLE);

        DeviceSettingActivity nvr = open("N20000001").get();
        assertEquals(View.VISIBLE, visibility(nvr, R.id.devicePortInfoLayout));
        assertEquals(View.GONE, visibility(nvr, R.id.timeZoneMainLly));
        assertEquals(View.GONE, visibility(nvr, R.id.infrared_layout));

        // A device the list shows offline keeps only the rows that need no device.
        DeviceInfoManager.getInstance().getDeviceInfoEx("C10000002").setOnlineStatus(0);
        DeviceSettingActivity offline = open("C10000002").get();
        assertEquals(View.VISIBLE, visibility(offline, R.id.offline_prompt));
        assertEquals(View.GONE, visibility(offline, R.id.version_layout));
        assertEquals(View.GONE, visibility(offline, R.id.storage_layout));
        assertEquals(View.VISIBLE, visibility(offline, R.id.delete_device));

        camera.findViewById(R.id.device_info_layout).performClick();
        ModifyDeviceNameActivity rename = start(camera, ModifyDeviceNameActivity.class);
        assertEquals("Front Door", ((EditText) rename.findViewById(R.id.device_name_et)).getText().toString());
        ((EditText) rename.findViewById(R.id.device_name_et)).setText("Porch");
        rename.findViewById(R.id.save_btn).performClick();
        await("renamed", rename::isFinishing);
        page.pause().resume();
        assertEquals("Porch", text(camera, R.id.device_name));
        assertEquals("Porch", reloaded("C10000001").getName());

        camera.finish();
        DeviceInfoEx result = (DeviceInfoEx) shadowOf(camera).getResultIntent()
                .getSerializableExtra("com.videogo.EXTRA_DEVICE_INFO");
        assertEquals("C10000001", result.getDeviceSerial());
    }

    @Test
    public void timeZoneTimeFormatAndLanguageAreSavedOnTheDevice() throws Exception {
        DeviceSettingActivity page = open("C10000001").get();
        page.findViewById(R.id.timeZoneLly).performClick();
        Intent pick = started(page, ChooseTimeZoneActivity.class);
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("timeZone", TimeZoneManager.getInstance().getTimeZone(40)));
        await("zone", () -> "UTC+08:00".equals(text(page, R.id.timeZone)));

        page.findViewById(R.id.deviceTimePatternLly).performClick();
        pick = started(page, ChooseTimeActivity.class);
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("pattern_data", new TimePaternData(2, "dd-MM-yyyy")));
        await("format", () -> "dd-MM-yyyy".equals(text(page, R.id.deviceTimePattern)));

        page.findViewById(R.id.deviceLanguageLly).performClick();
        pick = started(page, ChooseLanguageActivity.class);
        assertEquals("English,Deutsch", pick.getStringExtra("language"));
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("language", "Deutsch"));
        await("language", () -> "Deutsch".equals(text(page, R.id.deviceLanguage)));

        DeviceInfoEx device = reloaded("C10000001");
        assertEquals(40, device.tzCode);
        assertEquals(2, device.timeFormat);
        assertEquals(1, device.daylightSaving);
        assertEquals("Deutsch", device.language);
    }

    @Test
    public void infraredAndSoundCollectionSwitches() throws Exception {
        DeviceSettingActivity page = open("C10000001").get();
        await("sound switch", () -> visibility(page, R.id.sound_collect_btn) == View.VISIBLE);
        page.findViewById(R.id.infrared_button).performClick();
        await("infrared on", () -> status("C10000001", 10) == 1);
        page.findViewById(R.id.sound_collect_btn).performClick();
        await("sound off", () -> status("C10000001", 22) == 0);
        await("toast", () -> page.getString(R.string.alarm_setted_close_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void encryptionAsksFirstThenTurnsOnAndOffLeadsToTheCodeScreen() throws Exception {
        DeviceSettingActivity page = open("C10000001").get();
        // Without the device's verification code the confirm leads to entering it.
        page.findViewById(R.id.encrypt_button).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("C10000001", started(page, DeviceEncryptPasswordActivity.class).getStringExtra("deviceID"));

        DeviceInfoManager.getInstance().getDeviceInfoEx("C10000001").setEncryptKey("ABCDEF", false);
        page.findViewById(R.id.encrypt_button).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        await("encrypted", () -> background(page.findViewById(R.id.encrypt_button)) == R.drawable.autologin_on);
        assertEquals(1, reloaded("C10000001").getEncryptStatus());

        page.findViewById(R.id.encrypt_button).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("C10000001", started(page, DeviceEncryptCloseActivity.class).getStringExtra("device_id"));
    }

    @Test
    public void alarmHostVoicePrompt() throws Exception {
        DeviceSettingActivity page = open("S30000001").get();
        assertEquals(View.VISIBLE, visibility(page, R.id.voice_promote_layout));
        await("voice state", () -> visibility(page, R.id.voice_promote_tv) == View.VISIBLE);
        assertEquals(R.drawable.autologin_on, background(page.findViewById(R.id.voice_promote_tv)));
        page.findViewById(R.id.voice_promote_tv).performClick();
        await("voice off", () -> background(page.findViewById(R.id.voice_promote_tv)) == R.drawable.autologin_off
                && visibility(page, R.id.voice_promote_tv) == View.VISIBLE);

        DeviceSettingActivity again = open("S30000001").get();
        await("voice state", () -> visibility(again, R.id.voice_promote_tv) == View.VISIBLE);
        assertEquals(R.drawable.autologin_off, background(again.findViewById(R.id.voice_promote_tv)));
    }

    @Test
    public void deleteDeviceAfterConfirm() throws Exception {
        DeviceSettingActivity page = open("C10000002").get();
        page.findViewById(R.id.delete_device).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        await("closed", page::isFinishing);
        assertEquals(page.getString(R.string.detail_del_device_success), ShadowToast.getTextOfLatestToast());
        assertNull(DeviceInfoManager.getInstance().getDeviceInfoEx("C10000002"));
        DeviceRemoteService.getInstance().loadDevices();
        assertNull(DeviceInfoManager.getInstance().getDeviceInfoEx("C10000002"));
    }

    /**
     * Clicks a view bound through butterknife. Its listener drops clicks until a runnable it posts has
     * run; a test that ended before that (its looper is dropped) leaves it dropping, so it is re-armed.
     */
    public static void clickBound(View view) throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button of the dialog on screen (its click reaches the listener through the main looper). */
    public static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static ActivityController<DeviceSettingActivity> open(String serial) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DeviceSettingActivity.class);
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", serial);
        ActivityController<DeviceSettingActivity> page = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup();
        assertFalse(page.get().isFinishing());
        return page;
    }

    public static Intent started(Activity page, Class<?> screen) {
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static <T extends Activity> T start(Activity page, Class<T> screen) {
        return Robolectric.buildActivity(screen, started(page, screen)).setup().get();
    }

    /** The device as the cloud now lists it. */
    private static DeviceInfoEx reloaded(String serial) throws Exception {
        DeviceRemoteService.getInstance().loadDevices();
        return DeviceInfoManager.getInstance().getDeviceInfoEx(serial);
    }

    private static int status(String serial, int type) throws Exception {
        List<DeviceSwitchStatus> list = CloudApiClient.getInstance().getSwitchStatus(serial);
        for (DeviceSwitchStatus s : list) {
            if (s.getType() == type) {
                return s.getStatus();
            }
        }
        return -1;
    }

    private static int visibility(Activity page, int id) {
        return page.findViewById(id).getVisibility();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static int background(View view) {
        return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
    }
}
