/*
 * Drives the door station's screens end to end under Robolectric against a local cloud server.
 * Each test logs in, adds the door station to the device list, then opens the main screen with the
 * device serial in its intent and clicks through the alarm log, the door operation dialog and the
 * password screen. Screens load from the server asynchronously, so results are polled with await
 * rather than read at once. Paging in the log is followed through the presenter's pageOffset
 * field, read by reflection. The helpers read views and follow the intent each screen starts last.
 */
package com.hikvision.hikconnect.pre.entraceguard;

import static com.hikvision.hikconnect.TestCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.pre.http.core.RetrofitFactory;

import java.time.Duration;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cloudstandin.CloudServer;
import unnamed.AccountLoginService;
import unnamed.AccountManager;
import unnamed.CloudApiClient;
import unnamed.DeviceInfoManager;

/** The door station's screens, opened as its row in the device list opens them. */
@RunWith(RobolectricTestRunner.class)
public class EntraceGuardTest {
    /**
     * Serial the tests ask the server for; every intent passes it under the
     * com.videogo.EXTRA_DEVICE_ID key.
     */
    private static final String SERIAL = "K40000001";
    /** The year so far, as the app searches it, starts on 1 January at this time of day: then it holds no seeded alarm. */
    private static final boolean NEW_YEARS_DAY = Calendar.getInstance().get(Calendar.DAY_OF_YEAR) == 1;
    /**
     * A fresh server for each test: started in logIn, stopped in stopCloud.
     */
    private CloudServer server;

    @Before
    public void logIn() throws Exception {
        // The server's URL goes into AccountManager.defaultUrl before RetrofitFactory.init and the
        // login run, so that they run with the app pointed at this server.
        server = CloudServer.start(0);
        AccountManager.defaultUrl = server.url();
        RetrofitFactory.init();
        CloudApiClient.getInstance().setSessionId("");
        AccountLoginService.getInstance().login("demo", "Demo-1234", null);
        // The device list holds the door station's details (loaded by the camera list).
        DeviceInfoManager.getInstance().addDevice(CloudApiClient.getInstance().getDeviceInfo(SERIAL), false);
    }

    @After
    public void stopCloud() {
        // Stopping here lets the next test start its own server with no state left over.
        server.stop();
    }

    @Test
    public void mainScreenShowsTheFiveNewestAlarmsAndTheDoorStatus() throws Exception {
        EntraceGuardMainActivity page = openMain();
        // The door status arrives after setup returns, so it is awaited rather than read at once.
        await("door status", () -> "Closed".equals(text(page, R.id.door_status_tv)));
        // One day header, then the five newest records of the year.
        ListView list = page.findViewById(R.id.alarm_list);
        // On 1 January the list stays empty, so only the count is checked and the rows are
        // skipped.
        assertEquals(NEW_YEARS_DAY ? 0 : 6, list.getAdapter().getCount());
        if (!NEW_YEARS_DAY) {
            assertEquals("Today", rowText(list, 0, R.id.date_tv));
            // Row 0 is the header, so row 3 is the third newest record.
            assertEquals("Door forced open", rowText(list, 3, R.id.alarm_type_tv));
        }
        // Checked in both cases: the state text is hidden whether or not any rows came.
        assertEquals(View.GONE, page.findViewById(R.id.alarm_state_tv).getVisibility());
    }

    @Test
    public void alarmLogByDayAndEventTypeTwentyAPage() throws Exception {
        EntraceGuardMainActivity main = openMain();
        // The click starts the log screen; start checks that the started intent names that class
        // and builds it.
        main.findViewById(R.id.alarm_more_btn).performClick();
        EntraceAlarmActivity log = start(main, EntraceAlarmActivity.class);
        ListView list = log.findViewById(R.id.alarm_list);
        // The year so far first, then one day at a time; each page that comes moves the offset on by 20.
        await("this year", () -> offset(log) == 20);
        // Picking a day starts a new search, and its first page again leaves the offset at 20.
        pickDay(log, 0);
        // Today, all types: the first 20 records under the day's header.
        await("first page", () -> offset(log) == 20);
        // 21 rows: one header for today plus a full page of 20 records.
        assertEquals(21, list.getAdapter().getCount());
        log.findViewById(R.id.load_more_btn).performClick();
        // The other 3 of today.
        await("next page", () -> offset(log) == 40);
        // 24 = 21 + 3: the next page adds today's remaining records under the same header, with no
        // second header.
        assertEquals(24, list.getAdapter().getCount());
        // The last page held 3 records, fewer than 20, and the button is then hidden.
        assertEquals(View.GONE, log.findViewById(R.id.load_more_btn).getVisibility());

        log.findViewById(R.id.event_type_btn).performClick();
        // Item 1 of the event type list; the button then shows its label, Alarm.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        await("alarms only", () -> list.getAdapter().getCount() == 3);
        assertEquals("Alarm", text(log, R.id.event_type_btn));

        // The Alarm filter stays on when the day changes, so yesterday shows its header and one
        // record, Tampering in row 1.
        pickDay(log, -1);
        await("yesterday's alarms", () -> list.getAdapter().getCount() == 2);
        assertEquals("Tampering", rowText(list, 1, R.id.alarm_type_tv));
    }

    @Test
    public void doorOperationsFromTheCardListDialog() throws Exception {
        EntraceGuardMainActivity main = openMain();
        // The card list opens the dialog this way (door state 1: index 0).
        new EntraceDoorOperateDialog(main, DeviceInfoManager.getInstance().getDeviceInfoEx(SERIAL), 0);
        // Constructing the dialog shows it, which is why it is the latest dialog Robolectric
        // recorded.
        Dialog dialog = ShadowDialog.getLatestDialog();
        await("status", () -> "Closed".equals(text(dialog, R.id.door_status_tv)));
        ((TextView) dialog.findViewById(R.id.door_pwd_et)).setText("123456");

        // The password typed above is the one sent with the open request.
        dialog.findViewById(R.id.open_door_btn).performClick();
        await("opened", () -> "Open".equals(text(dialog, R.id.door_status_tv)));
        assertEquals("Door opened", ShadowToast.getTextOfLatestToast());
        // The door closes again after its open duration (2 s); the dialog then reads the status.
        Thread.sleep(2000);
        // The sleep lets the 2 s pass in real time; idleFor then advances the main looper's clock
        // by the same 2 s so a task the dialog posted with that delay runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await("closed again", () -> "Closed".equals(text(dialog, R.id.door_status_tv)));

        dialog.findViewById(R.id.keep_open_btn).performClick();
        await("kept open", () -> "Kept open".equals(text(dialog, R.id.door_status_tv)));
        dialog.findViewById(R.id.close_door_btn).performClick();
        // Close reports by toast; once it shows, the status text is asserted directly.
        await("closed", () -> "Door closed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Closed", text(dialog, R.id.door_status_tv));
        dialog.findViewById(R.id.lock_door_btn).performClick();
        await("locked", () -> "Locked".equals(text(dialog, R.id.door_status_tv)));

        // A wrong door password: the device refuses (3), the door stays locked.
        ((TextView) dialog.findViewById(R.id.door_pwd_et)).setText("000000");
        dialog.findViewById(R.id.open_door_btn).performClick();
        await("refused", () -> ShadowToast.getTextOfLatestToast().startsWith("Failed to open the door"));
        assertEquals("Failed to open the door(3)", ShadowToast.getTextOfLatestToast());
        // A second main screen reads the door status afresh from the server, so Locked here is not
        // just the dialog's own text.
        EntraceGuardMainActivity again = openMain();
        await("status on the main screen", () -> "Locked".equals(text(again, R.id.door_status_tv)));
    }

    @Test
    public void doorPasswordCheckShowSetAndSwitchOff() throws Exception {
        EntraceGuardMainActivity main = openMain();
        new EntraceDoorOperateDialog(main, DeviceInfoManager.getInstance().getDeviceInfoEx(SERIAL), 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.door_pwd_et)).setText("999999");
        // This button checks the typed password; 999999 is refused with code 2.
        dialog.findViewById(R.id.door_pwd_btn).performClick();
        await("refused", () -> "Wrong password(2)".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) dialog.findViewById(R.id.door_pwd_et)).setText("123456");
        dialog.findViewById(R.id.door_pwd_btn).performClick();
        // The right password starts the password screen; await until a started activity is queued.
        await("password screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        EntracePwdOperateActivity pwd = start(main, EntracePwdOperateActivity.class);
        // The screen opens showing the current password, with the switch on.
        assertEquals("123456", text(pwd, R.id.pwd_tv));
        CheckBox enabled = pwd.findViewById(R.id.pwd_enable_cb);
        assertTrue(enabled.isChecked());

        ((TextView) pwd.findViewById(R.id.new_pwd_et)).setText("654321");
        pwd.findViewById(R.id.save_btn).performClick();
        // Save sends the new password, and pwd_tv shows it once the save comes back.
        await("saved", () -> "654321".equals(text(pwd, R.id.pwd_tv)));
        // Save with the new password left empty: asked for one, the password stays on.
        pwd.findViewById(R.id.save_btn).performClick();
        // The empty check gives its toast at once, with no server call, so no await is needed.
        assertEquals("Enter a new password", ShadowToast.getTextOfLatestToast());
        assertTrue(enabled.isChecked());
        // Unchecking saves with the password off; pwd_tv is then cleared.
        enabled.performClick();
        await("switched off", () -> "Password saved".equals(ShadowToast.getTextOfLatestToast()) && "".equals(text(pwd, R.id.pwd_tv)));
        assertFalse(enabled.isChecked());
        ((TextView) pwd.findViewById(R.id.new_pwd_et)).setText("111111");
        // Checking again switches it on with the password typed just before, 111111.
        enabled.performClick();
        await("switched on", () -> "111111".equals(text(pwd, R.id.pwd_tv)));
        assertTrue(enabled.isChecked());

        // From the device settings: the current password is checked first.
        Intent intent = new Intent().putExtra("com.videogo.EXTRA_DEVICE_ID", SERIAL);
        EntracePwdOperateActivity settings = Robolectric.buildActivity(EntracePwdOperateActivity.class, intent).setup().get();
        // Opened from settings with only the serial, the password stays hidden until the current
        // one is verified.
        assertEquals(View.GONE, settings.findViewById(R.id.pwd_layout).getVisibility());
        ((TextView) settings.findViewById(R.id.old_pwd_et)).setText("654321");
        // 654321 is no longer current, since 111111 replaced it above, so it is refused.
        settings.findViewById(R.id.verify_btn).performClick();
        await("old one refused", () -> "Wrong password(2)".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) settings.findViewById(R.id.old_pwd_et)).setText("111111");
        settings.findViewById(R.id.verify_btn).performClick();
        await("shown", () -> "111111".equals(text(settings, R.id.pwd_tv)));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.pwd_layout).getVisibility());
    }

    /** Picks the day (0 today, -1 yesterday) in the log's date picker. */
    private static void pickDay(Activity log, int days) {
        log.findViewById(R.id.date_btn).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // add rolls over months and years, so on 1 March -1 gives the last day of February.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, days);
        // Calendar.MONTH counts from 0, as updateDate expects, so the value passes through
        // unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Where the log's next page starts. */
    private static int offset(Activity log) {
        // The presenter and its pageOffset are private fields; renaming either breaks this helper.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(log, "presenter"), "pageOffset");
    }

    /** Builds the screen the page started last, with the page's intent. */
    private static <T extends Activity> T start(Activity page, Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // built from it once.
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static EntraceGuardMainActivity openMain() throws Exception {
        Intent intent = new Intent().putExtra("com.videogo.EXTRA_DEVICE_ID", SERIAL);
        EntraceGuardMainActivity page = Robolectric.buildActivity(EntraceGuardMainActivity.class, intent).setup().get();
        // Waits for the first rows, except on 1 January, when none will come.
        await("alarms", () -> NEW_YEARS_DAY || ((ListView) page.findViewById(R.id.alarm_list)).getAdapter().getCount() > 0);
        return page;
    }

    static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String rowText(ListView list, int row, int id) {
        // With no view to reuse, getView builds a fresh row for that position, so row 0 yields the
        // header layout.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }
}
