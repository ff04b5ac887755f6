/*
 * Drives DeviceSettingActivity under Robolectric against a TestCloud that each test logs into and
 * loads devices from before it runs, and stops afterwards. A test opens the page for one device
 * serial through open(), clicks a row, and builds the screen that the click started with start()
 * or pick(). It then acts on that screen and checks the result in two places: on the page after a
 * pause/resume, and on the device as the cloud lists it again through reloaded() or status().
 * Results that arrive asynchronously are polled with TestCloud.await under a label. The public
 * static helpers keep no state, so other tests can reuse them.
 */
package com.hikvision.hikconnect.devicemgt;

import static com.hikvision.hikconnect.TestCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.TestCloud;
import com.hikvision.hikconnect.devicelist.ChooseLanguageActivity;
import com.hikvision.hikconnect.devicelist.ChooseTimeActivity;
import com.hikvision.hikconnect.devicelist.ChooseTimeZoneActivity;
import com.hikvision.hikconnect.devicemgt.safemode.CheckOldSafeModeActivity;
import com.hikvision.hikconnect.devicemgt.safemode.DeviceSafeModePlanActivity;
import com.hikvision.hikconnect.devicemgt.storage.StorageStateActivity;
import com.hikvision.hikconnect.deviceupgrade.UpgradeOneDeviceActivity;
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

/**
 * A device's settings page, opened as the settings icon of its row in the home list opens it, and the
 * screens its rows open.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingActivityTest {
    /**
     * Created anew for each test by logInAndLoadDevices and stopped by stopCloud, so no test
     * reuses another's cloud.
     */
    private TestCloud cloud;

    @Before
    public void logInAndLoadDevices() throws Exception {
        cloud = new TestCloud();
        // Login comes before loadDevices so the device list is fetched for a logged-in session.
        // The DeviceInfoManager cache that the page and reloaded() read is the one filled by that
        // load.
        cloud.login();
        DeviceRemoteService.getInstance().loadDevices();
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    @Test
    public void rowsFollowAbilitiesRenameAndResult() throws Exception {
        // C10000001 is treated here as a camera. Its rows follow its abilities: the time zone,
        // infrared and encryption rows are shown, and the port info and voice prompt rows are not.
        ActivityController<DeviceSettingActivity> page = open("C10000001");
        DeviceSettingActivity camera = page.get();
        assertEquals(View.VISIBLE, visibility(camera, R.id.timeZoneMainLly));
        assertEquals(View.VISIBLE, visibility(camera, R.id.infrared_layout));
        assertEquals(View.VISIBLE, visibility(camera, R.id.encrypt_parent_layout));
        assertEquals(View.GONE, visibility(camera, R.id.devicePortInfoLayout));
        assertEquals(View.GONE, visibility(camera, R.id.voice_promote_layout));
        // The sound collection switch only appears after an asynchronous fetch, so it is awaited
        // rather than asserted at once.
        await("sound switch", () -> visibility(camera, R.id.sound_collect_btn) == View.VISIBLE);

        // The NVR's page is the mirror image: it shows the port info row and hides the time zone
        // and infrared rows.
        DeviceSettingActivity nvr = open("N20000001").get();
        assertEquals(View.VISIBLE, visibility(nvr, R.id.devicePortInfoLayout));
        assertEquals(View.GONE, visibility(nvr, R.id.timeZoneMainLly));
        assertEquals(View.GONE, visibility(nvr, R.id.infrared_layout));
        // A hidden row hides the controls it holds.
        assertFalse(nvr.findViewById(R.id.infrared_button).isShown());
        assertFalse(nvr.findViewById(R.id.daylightSavingBtn).isShown());

        // A device the list shows offline keeps only the rows that need no device.
        DeviceInfoManager.getInstance().getDeviceInfoEx("C10000002").setOnlineStatus(0);
        DeviceSettingActivity offline = open("C10000002").get();
        assertEquals(View.VISIBLE, visibility(offline, R.id.offline_prompt));
        assertEquals(View.GONE, visibility(offline, R.id.version_layout));
        assertEquals(View.GONE, visibility(offline, R.id.storage_layout));
        assertEquals(View.VISIBLE, visibility(offline, R.id.delete_device));

        camera.findViewById(R.id.device_info_layout).performClick();
        // The rename screen is built from the very intent the info row started, so it opens
        // holding the page's current name.
        ModifyDeviceNameActivity rename = start(camera, ModifyDeviceNameActivity.class);
        assertEquals("Front Door", ((EditText) rename.findViewById(R.id.device_name_et)).getText().toString());
        ((EditText) rename.findViewById(R.id.device_name_et)).setText("Porch");
        rename.findViewById(R.id.save_btn).performClick();
        // Save finishes the rename screen only after the cloud call returns, which is why it is
        // awaited.
        await("renamed", rename::isFinishing);
        // The page refreshes its name row on resume. The new name is then checked both on the page
        // and in a fresh load from the cloud.
        page.pause().resume();
        assertEquals("Porch", text(camera, R.id.device_name));
        assertEquals("Porch", reloaded("C10000001").getName());

        camera.finish();
        // Finishing the page leaves a result intent carrying the device's DeviceInfoEx under
        // EXTRA_DEVICE_INFO. The serial check confirms it is the page's own device.
        DeviceInfoEx result = (DeviceInfoEx) shadowOf(camera).getResultIntent()
                .getSerializableExtra("com.videogo.EXTRA_DEVICE_INFO");
        assertEquals("C10000001", result.getDeviceSerial());
    }

    @Test
    public void infraredAndSoundCollectionSwitches() throws Exception {
        DeviceSettingActivity page = open("C10000001").get();
        // The switch has to be on screen before it can be clicked, and it only appears once its
        // state has loaded.
        await("sound switch", () -> visibility(page, R.id.sound_collect_btn) == View.VISIBLE);
        page.findViewById(R.id.infrared_button).performClick();
        // status() returns -1 while the cloud lists no switch of type 10, so the await keeps
        // polling until that type reads 1.
        await("infrared on", () -> status("C10000001", 10) == 1);
        page.findViewById(R.id.sound_collect_btn).performClick();
        await("sound off", () -> status("C10000001", 22) == 0);
        // The toast is checked last, once the cloud already shows the change.
        await("toast", () -> page.getString(R.string.alarm_setted_close_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void alarmHostVoicePrompt() throws Exception {
        // S30000001 is the alarm host, the only device in these tests whose voice prompt row is
        // shown.
        DeviceSettingActivity page = open("S30000001").get();
        assertEquals(View.VISIBLE, visibility(page, R.id.voice_promote_layout));
        // voice_promote_tv becomes visible once its state has loaded. Its background drawable
        // carries that state, with autologin_on for on and autologin_off for off.
        await("voice state", () -> visibility(page, R.id.voice_promote_tv) == View.VISIBLE);
        assertEquals(R.drawable.autologin_on, background(page.findViewById(R.id.voice_promote_tv)));
        page.findViewById(R.id.voice_promote_tv).performClick();
        await("voice off", () -> background(page.findViewById(R.id.voice_promote_tv)) == R.drawable.autologin_off
                && visibility(page, R.id.voice_promote_tv) == View.VISIBLE);

        // A second, fresh page reads the state from the cloud, showing that the change outlived
        // the first page.
        DeviceSettingActivity again = open("S30000001").get();
        await("voice state", () -> visibility(again, R.id.voice_promote_tv) == View.VISIBLE);
        assertEquals(R.drawable.autologin_off, background(again.findViewById(R.id.voice_promote_tv)));
    }

    @Test
    public void deleteDeviceAfterConfirm() throws Exception {
        DeviceSettingActivity page = open("C10000002").get();
        page.findViewById(R.id.delete_device).performClick();
        // Confirms the deletion dialog that the delete row raised.
        press(DialogInterface.BUTTON_POSITIVE);
        await("closed", page::isFinishing);
        assertEquals(page.getString(R.string.detail_del_device_success), ShadowToast.getTextOfLatestToast());
        // The device leaves the local cache at once. The reload that follows shows the cloud no
        // longer lists it either.
        assertNull(DeviceInfoManager.getInstance().getDeviceInfoEx("C10000002"));
        DeviceRemoteService.getInstance().loadDevices();
        assertNull(DeviceInfoManager.getInstance().getDeviceInfoEx("C10000002"));
    }

    @Test
    public void twoTimeZonesATimeFormatAndALanguagePicked() throws Exception {
        DeviceSettingActivity page = open("C10000001").get();
        page.findViewById(R.id.timeZoneLly).performClick();
        // The first chooser opens with position 0 marked. Picking row 40 shows UTC+08:00 on the
        // page.
        pick(page, ChooseTimeZoneActivity.class, 0, 40);
        await("zone", () -> "UTC+08:00".equals(text(page, R.id.timeZone)));
        page.findViewById(R.id.timeZoneLly).performClick();
        // The second chooser opens marked at 40, the earlier pick, which shows the page passes its
        // current choice in. Picking 26 shows UTC+01:00, and the reloaded device has tzCode 26, so
        // the stored code equals the picked row.
        pick(page, ChooseTimeZoneActivity.class, 40, 26);
        await("zone", () -> "UTC+01:00".equals(text(page, R.id.timeZone)));

        page.findViewById(R.id.deviceTimePatternLly).performClick();
        // The time format row works the same way: row 2 shows dd-MM-yyyy and is stored as
        // timeFormat 2.
        pick(page, ChooseTimeActivity.class, 0, 2);
        await("format", () -> "dd-MM-yyyy".equals(text(page, R.id.deviceTimePattern)));

        page.findViewById(R.id.deviceLanguageLly).performClick();
        // The language chooser opens with nothing marked. Its row 1 is stored and shown as
        // "Deutsch".
        pick(page, ChooseLanguageActivity.class, ListView.INVALID_POSITION, 1);
        await("language", () -> "Deutsch".equals(text(page, R.id.deviceLanguage)));

        DeviceInfoEx device = reloaded("C10000001");
        assertEquals(26, device.tzCode);
        assertEquals(2, device.timeFormat);
        assertEquals("Deutsch", device.language);
    }

    @Test
    public void encryptionOnWithTheKeyTwiceOffWithTheCode() throws Exception {
        ActivityController<DeviceSettingActivity> controller = open("C10000001");
        DeviceSettingActivity page = controller.get();
        page.findViewById(R.id.encrypt_button).performClick();
        // With encryption off, the dialog's negative button is the one that leads on to the key
        // screen.
        press(DialogInterface.BUTTON_NEGATIVE);
        DeviceEncryptPasswordActivity on = start(page, DeviceEncryptPasswordActivity.class);
        type(on, R.id.encrypt_key_et, "ABCDEF");
        type(on, R.id.encrypt_key_confirm_et, "ABCDEX");
        on.findViewById(R.id.save_btn).performClick();
        // A confirmation that differs from the key is refused with an immediate toast, so no await
        // is needed, and the screen stays open.
        assertEquals(on.getString(R.string.password_no_equals), ShadowToast.getTextOfLatestToast());
        type(on, R.id.encrypt_key_confirm_et, "ABCDEF");
        on.findViewById(R.id.save_btn).performClick();
        await("encrypted", on::isFinishing);
        // Resuming the page redraws the switch from the new state.
        controller.pause().resume();
        assertEquals(R.drawable.autologin_on, background(page.findViewById(R.id.encrypt_button)));

        page.findViewById(R.id.encrypt_button).performClick();
        // With encryption on, the positive button leads to the close screen. That screen hides the
        // confirmation field because it asks for the key only once.
        press(DialogInterface.BUTTON_POSITIVE);
        DeviceEncryptCloseActivity off = start(page, DeviceEncryptCloseActivity.class);
        assertEquals(View.GONE, off.findViewById(R.id.encrypt_key_confirm_et).getVisibility());
        type(off, R.id.encrypt_key_et, "ZZZZZZ");
        off.findViewById(R.id.save_btn).performClick();
        // The refusal toast has text appended after encrypt_close_fail, so only its start is
        // compared. String.valueOf turns a missing toast into the text "null" instead of throwing.
        await("refused", () -> String.valueOf(ShadowToast.getTextOfLatestToast())
                .startsWith(off.getString(R.string.encrypt_close_fail)));
        assertFalse(off.isFinishing());
        // The wrong code leaves the cloud's encrypt status at 1.
        assertEquals(1, reloaded("C10000001").getEncryptStatus());
        // The key set earlier in this test is the one that turns encryption off.
        type(off, R.id.encrypt_key_et, "ABCDEF");
        off.findViewById(R.id.save_btn).performClick();
        await("decrypted", off::isFinishing);
        controller.pause().resume();
        assertEquals(R.drawable.autologin_off, background(page.findViewById(R.id.encrypt_button)));
        assertEquals(0, reloaded("C10000001").getEncryptStatus());
    }

    @Test
    public void nvrRenamedTwiceEmptyNameRefused() throws Exception {
        ActivityController<DeviceSettingActivity> controller = open("N20000001");
        DeviceSettingActivity page = controller.get();
        String current = "Office NVR";
        // Each pass expects the previous pass's name in the info screen. This makes the second
        // pass check that the first rename reached the page's own copy of the device.
        for (String name : new String[] {"Back Office", "Main Office"}) {
            page.findViewById(R.id.device_info_layout).performClick();
            MultiChanelDeviceInfoActivity info = start(page, MultiChanelDeviceInfoActivity.class);
            ListView channels = (ListView) info.findViewById(R.id.channel_list);
            await("channels", () -> channels.getAdapter() != null);
            // The NVR's info screen lists 8 channels once its adapter is set, with "Entrance"
            // first.
            assertEquals(8, channels.getAdapter().getCount());
            assertEquals("Entrance", channels.getAdapter().getItem(0));
            assertEquals(current, text(info, R.id.device_name_et));
            type(info, R.id.device_name_et, "");
            info.findViewById(R.id.save_btn).performClick();
            // An empty name is refused with detail_modify_fail, and the screen stays open for
            // another try.
            await("refused", () -> info.getString(R.string.detail_modify_fail).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(info.isFinishing());
            type(info, R.id.device_name_et, name);
            info.findViewById(R.id.save_btn).performClick();
            await("renamed", info::isFinishing);
            controller.pause().resume();
            assertEquals(name, text(page, R.id.device_name));
            current = name;
        }
        // The cloud keeps the last of the two names.
        assertEquals("Main Office", reloaded("N20000001").getName());
    }

    @Test
    public void upgradeInfoOfTheNewerFirmware() throws Exception {
        DeviceSettingActivity page = open("C10000002").get();
        page.findViewById(R.id.version_layout).performClick();
        UpgradeOneDeviceActivity upgrade = start(page, UpgradeOneDeviceActivity.class);
        // The upgrade details are fetched after the screen opens. The newer version is awaited
        // first, and the current version and description are then read at once.
        await("upgrade info", () -> "V5.3.0".equals(text(upgrade, R.id.version_new_tv)));
        assertEquals("V5.2.0", text(upgrade, R.id.version_current_tv));
        assertEquals("Sharper pictures at night", text(upgrade, R.id.upgrade_desc_tv));
    }

    @Test
    public void defencePlanSavedAndShownAgain() throws Exception {
        ActivityController<DeviceSettingActivity> controller = open("C10000001");
        DeviceSettingActivity page = controller.get();
        // The plan state label stays hidden until the plan has loaded.
        await("plan state", () -> page.findViewById(R.id.defence_plan_state).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.defence_plan_set_layout).performClick();
        DeviceSafeModePlanActivity plan = start(page, DeviceSafeModePlanActivity.class);
        // With no day unchecked, the days label reads everyday.
        assertEquals(plan.getString(R.string.everyday), text(plan, R.id.plan_days_tv));
        ((CheckBox) plan.findViewById(R.id.plan_enable_cb)).setChecked(true);
        type(plan, R.id.plan_begin_et, "18:00");
        type(plan, R.id.plan_end_et, "8:00");
        plan.findViewById(R.id.save_btn).performClick();
        // A plan running from 18:00 to 8:00 is refused with defence_plan_time_error, while 18:00
        // to 23:30 is accepted below.
        assertEquals(plan.getString(R.string.defence_plan_time_error), ShadowToast.getTextOfLatestToast());
        type(plan, R.id.plan_end_et, "23:30");
        // day() counts from 0, so this unchecks the sixth and seventh children of the days layout.
        // With those two unchecked, the label switches to workday.
        day(plan, 5).setChecked(false);
        day(plan, 6).setChecked(false);
        assertEquals(plan.getString(R.string.workday), text(plan, R.id.plan_days_tv));
        plan.findViewById(R.id.save_btn).performClick();
        await("saved", plan::isFinishing);
        // Saving sets the cloud switch of type 6 to 1, and the page shows on after it resumes.
        assertEquals(1, status("C10000001", 6));
        controller.pause().resume();
        assertEquals(page.getString(R.string.on), text(page, R.id.defence_plan_state));

        // The returned device is ignored. The call refreshes the manager's cache from the cloud,
        // so the reopened plan screen reads what the cloud stored.
        reloaded("C10000001");
        page.findViewById(R.id.defence_plan_set_layout).performClick();
        DeviceSafeModePlanActivity again = start(page, DeviceSafeModePlanActivity.class);
        assertTrue(((CheckBox) again.findViewById(R.id.plan_enable_cb)).isChecked());
        assertEquals("18:00", text(again, R.id.plan_begin_et));
        assertEquals("23:30", text(again, R.id.plan_end_et));
        assertFalse(day(again, 5).isChecked());
        assertEquals(again.getString(R.string.workday), text(again, R.id.plan_days_tv));
    }

    @Test
    public void nvrStorageRowShowsTheDiskStateAndClearsTheCloudNotice() throws Exception {
        ActivityController<DeviceSettingActivity> controller = open("N20000001");
        DeviceSettingActivity page = controller.get();
        // The storage notice is shown until the storage screen has been visited.
        assertEquals(View.VISIBLE, visibility(page, R.id.storage_notice_view));
        page.findViewById(R.id.storage_layout).performClick();
        StorageStateActivity storage = start(page, StorageStateActivity.class);
        // The cloud state is shown at once, while the disk state comes from a fetch and is
        // awaited.
        assertEquals(storage.getString(R.string.cloud_storage_off), text(storage, R.id.cloud_state_tv));
        await("disk state", () -> storage.getString(R.string.disk_state_none).equals(text(storage, R.id.disk_state_tv)));
        controller.pause().resume();
        // Once the storage screen has been visited, the page drops the notice on resume.
        assertEquals(View.GONE, visibility(page, R.id.storage_notice_view));
    }

    @Test
    public void frontDoorDetectionSensitivityChangedAndReadBack() throws Exception {
        DeviceSettingActivity page = open("C10000001").get();
        page.findViewById(R.id.defence_layout).performClick();
        DetectionAlertActivity alert = start(page, DetectionAlertActivity.class);
        SeekBar bar = alert.findViewById(R.id.sensitivity_seekbar);
        // The seek bar stays disabled until the current sensitivity has been read, here 3.
        await("sensitivity read", bar::isEnabled);
        assertEquals("3", text(alert, R.id.sensitivity_value_tv));
        bar.setProgress(5);
        // setProgress alone does not send the value. Calling the listener's onStopTrackingTouch
        // acts as the end of a drag, which is where the value is sent.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // The save counts as done when its waiting dialog has gone.
        await("sensitivity set", () -> !alert.isWaitingDialogShowing());

        page.findViewById(R.id.defence_layout).performClick();
        // A new alert screen reads the sensitivity back, 5 on both the bar and its label.
        DetectionAlertActivity again = start(page, DetectionAlertActivity.class);
        SeekBar read = again.findViewById(R.id.sensitivity_seekbar);
        await("sensitivity read", read::isEnabled);
        assertEquals(5, read.getProgress());
        assertEquals("5", text(again, R.id.sensitivity_value_tv));
    }

    @Test
    public void verificationCodeCheckedWrongThenRight() throws Exception {
        DeviceSettingActivity page = open("K40000001").get();
        assertEquals(View.VISIBLE, visibility(page, R.id.modify_password_layout));
        page.findViewById(R.id.modify_password_layout).performClick();
        // Confirming the dialog raised by the modify password row leads to the check screen for
        // the old code.
        press(DialogInterface.BUTTON_POSITIVE);
        CheckOldSafeModeActivity check = start(page, CheckOldSafeModeActivity.class);
        type(check, R.id.old_code_et, "ZZZZZZ");
        check.findViewById(R.id.check_btn).performClick();
        // The refusal toast is safe_mode_check_fail followed by the error code in parentheses, and
        // the screen stays open.
        await("refused", () -> (check.getString(R.string.safe_mode_check_fail) + "(101011)")
                .equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(check.isFinishing());
        type(check, R.id.old_code_et, "YZABCD");
        check.findViewById(R.id.check_btn).performClick();
        await("checked", check::isFinishing);
        assertEquals(check.getString(R.string.safe_mode_check_success), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicks a view bound through butterknife. Its listener drops clicks until a runnable it posts has
     * run; a test that ended before that (its looper is dropped) leaves it dropping, so it is re-armed.
     */
    public static void clickBound(View view) throws Exception {
        // The flag is static, which is why setBoolean takes null. One flag is shared by every
        // DebouncingOnClickListener across tests, so it is set here rather than on the view.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        view.performClick();
        // Running the main looper lets the re-arming runnable and anything else the click posted
        // run before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button of the dialog on screen (its click reaches the listener through the main looper). */
    public static void press(int button) {
        // Uses the most recently shown dialog, so it has to be called right after the click that
        // raised it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static ActivityController<DeviceSettingActivity> open(String serial) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DeviceSettingActivity.class);
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", serial);
        // setup() takes the page through create, start and resume. The assertion then makes sure
        // the page did not finish itself while doing so.
        ActivityController<DeviceSettingActivity> page = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup();
        assertFalse(page.get().isFinishing());
        return page;
    }

    public static Intent started(Activity page, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so each call takes the next start
        // in order. The class name check catches a row that opened a different screen.
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static <T extends Activity> T start(Activity page, Class<T> screen) {
        // The screen is built from the page's own intent, so its extras arrive as sent. No result
        // goes back to the page, and tests see changes through pause/resume or the cloud instead.
        return Robolectric.buildActivity(screen, started(page, screen)).setup().get();
    }

    /** The device as the cloud now lists it. */
    private static DeviceInfoEx reloaded(String serial) throws Exception {
        // This reload replaces the shared DeviceInfoManager entry, so any page read afterwards
        // sees the cloud's current state.
        DeviceRemoteService.getInstance().loadDevices();
        return DeviceInfoManager.getInstance().getDeviceInfoEx(serial);
    }

    private static int status(String serial, int type) throws Exception {
        List<DeviceSwitchStatus> list = CloudApiClient.getInstance().getSwitchStatus(serial);
        // Returns the status of the first switch of the requested type. It returns -1 when the
        // cloud lists none of that type.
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
        // Gives 0 for a view with no background, otherwise the drawable resource the background
        // was created from, so it can be compared with R.drawable ids.
        return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Opens the chooser the row started, checks its marked choice, picks one and hands the pick back. */
    private static void pick(Activity page, Class<? extends Activity> screen, int marked, int position) {
        Intent intent = started(page, screen);
        Activity chooser = Robolectric.buildActivity(screen, intent).setup().get();
        ListView list = (ListView) chooser.findViewById(R.id.choice_list);
        // ListView.INVALID_POSITION stands for no marked row.
        assertEquals(marked, list.getCheckedItemPosition());
        shadowOf(list).performItemClick(position);
        // The chooser has to finish on the item click. Its result code and intent are then handed
        // to the page as the result for the starting intent.
        assertTrue(chooser.isFinishing());
        shadowOf(page).receiveResult(intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    private static CheckBox day(Activity plan, int day) {
        // Returns the child of plan_days_layout at that zero-based index.
        return (CheckBox) ((android.view.ViewGroup) plan.findViewById(R.id.plan_days_layout)).getChildAt(day);
    }

    /**
     * Sets the text directly, with no focus change or key events.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
