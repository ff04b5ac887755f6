/*
 * Tests the remote playback screens against a local CloudServer. Before each test the server
 * starts, a demo account signs in, and its cameras and devices are cached; after each test any
 * open activities are torn down and the server stops. open() launches PlayBackActivity from the
 * intent RemotePlayBackUtils sends, while click, pick, pickTime and idleUntil act as the user and
 * pump the main looper alongside the players' own threads. The tests cover playing from a chosen
 * time and rolling on to the next file, pause, speed and sound, closing mid-search, snapshots and
 * clips in saved files, encrypted playback, marked calendar days and multi-channel playback
 * started from the home list.
 */
package com.hikvision.hikconnect.remoteplayback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import cloudstandin.CloudServer;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.CameraListActivity;
import com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment.ChannelListFragment;
import com.hikvision.hikconnect.filesmgt.ImagesManagerActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.remoteplayback.manager.PLAYBACK_SPEED;
import com.hikvision.hikconnect.remoteplayback.manager.PlayBackEnum;
import com.hikvision.hikconnect.remoteplayback.manager.RemotePlayBackControl;
import com.hikvision.hikconnect.remoteplayback.manager.aPlayBackControl;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.filesmgt.Image;
import com.videogo.pre.http.core.RetrofitFactory;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AccountLoginService;
import unnamed.AccountManager;
import unnamed.CameraChannelManager;
import unnamed.CameraListHelper;
import unnamed.CloudApiClient;
import unnamed.DeviceInfoManager;
import unnamed.ImagesAdapter;

/** Playback of a cloud camera's recordings, opened the way live view's playback button opens it. */
@RunWith(RobolectricTestRunner.class)
public class PlayBackActivityTest {
    /**
     * Started anew for each test; its url() becomes the app's default url, and it is the last
     * thing stopped in the teardown.
     */
    private CloudServer server;
    /**
     * Set by open() or by a test that builds PlayBackActivity itself; null if a test already
     * closed it, so the teardown then skips it.
     */
    private ActivityController<PlayBackActivity> controller;
    /**
     * Set only by the home list test; when present, the teardown also waits for CameraListHelper
     * to stop and clears the logged-in flag.
     */
    private ActivityController<MainTabActivity> main;

    @Before
    public void signInAndLoadCameras() throws Exception {
        server = CloudServer.start(0);
        // The app's default url points at this server before RetrofitFactory.init() and the login
        // that follow.
        AccountManager.defaultUrl = server.url();
        RetrofitFactory.init();
        CloudApiClient.getInstance().setSessionId("");
        AccountLoginService.getInstance().login("demo", "Demo-1234", null);
        List<CameraInfoEx> cameras = new ArrayList<>();
        List<DeviceInfoEx> devices = new ArrayList<>();
        // Fills the two empty lists in place; they are then saved into the camera and device
        // caches that open() reads from.
        CloudApiClient.getInstance().loadCamerasAndDevices("", 0, cameras, devices);
        CameraChannelManager.getInstance().saveCameras(cameras);
        DeviceInfoManager.getInstance().updateDeviceList(devices);
    }

    @After
    public void closeAndStopCloud() {
        if (controller != null) {
            // The screen goes through pause, stop and destroy in lifecycle order while the server
            // is still running.
            controller.pause().stop().destroy();
        }
        if (main != null) {
            main.pause().stop().destroy();
            // The home list helper is waited on before the login flag is cleared and the server
            // stopped.
            CameraListHelper.getInstance().waitStop();
            AccountManager.getInstance().setLoggedIn(false);
        }
        server.stop();
    }

    private PlayBackActivity open(String serial) {
        // startDevicePlayback only needs an activity to start from; a bare one is enough, and the
        // intent it records is then built into PlayBackActivity.
        Activity liveView = Robolectric.buildActivity(Activity.class).setup().get();
        RemotePlayBackUtils.startDevicePlayback(liveView, DeviceInfoManager.getInstance().getDeviceInfoEx(serial), 1);
        Intent intent = shadowOf(liveView).getNextStartedActivity();
        controller = Robolectric.buildActivity(PlayBackActivity.class, intent).setup();
        return controller.get();
    }

    private static void click(Activity activity, int id) {
        // Searches the whole window's view tree, so any view in the activity's layout can be
        // clicked by id.
        click(activity.getWindow().getDecorView(), id);
    }

    private static void click(View screen, int id) {
        screen.findViewById(id).performClick();
        // Idling after each click runs whatever the click posted to the main looper before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and its clock) along with the players' own threads until done. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Gives up after 15 seconds of wall time without failing; the caller's next assert then
        // reports the state reached.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round moves the looper's clock 50 ms and sleeps 50 ms of real time, so timed UI
            // work and the player threads both make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** Picks the day in the date dialog and the time in the time dialog, as the user does. */
    private static void pick(Activity activity, Calendar day, int hour, int minute) {
        click(activity, R.id.tab_time_title);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Day cells are tagged year-month-day with Calendar's zero-based month, e.g. 3 May 2024
        // has the tag 2024-4-3.
        View dayCell = popup.getContentView().findViewWithTag(
                day.get(Calendar.YEAR) + "-" + day.get(Calendar.MONTH) + "-" + day.get(Calendar.DAY_OF_MONTH));
        dayCell.performClick();
        // Picking a day closes the popup; the time is picked in a separate dialog next.
        assertFalse(popup.isShowing());
        pickTime(activity, hour, minute);
    }

    private static void pickTime(Activity activity, int hour, int minute) {
        click(activity, R.id.remoteplayback_time_tv);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime sets the dialog's picker, and the positive button then confirms it as the
        // user would.
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int playHour(RemotePlayBackControl window) {
        Calendar time = window.getPlayTime();
        // Encodes the play time as hour*100+minute, e.g. 08:59 becomes 859, so times compare as
        // plain ints; -1 while no time is known.
        return time == null ? -1 : time.get(Calendar.HOUR_OF_DAY) * 100 + time.get(Calendar.MINUTE);
    }

    @Test
    public void playsFromTheChosenTimeAndGoesOnToTheDaysNextFile() throws Exception {
        PlayBackActivity activity = open("C10000001");
        // Index 0 is the single window that open() starts.
        RemotePlayBackControl window = (RemotePlayBackControl) activity.controls.get(0);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);

        pick(activity, yesterday, 8, 59);
        // Waiting on both the state and the time keeps the check from passing on a position
        // reported before the seek took effect.
        idleUntil(() -> window.getPlayState() == PlayBackEnum.PLAYBACK_PLAYING_STATUS && playHour(window) >= 859);
        assertEquals(PlayBackEnum.PLAYBACK_PLAYING_STATUS, window.getPlayState());
        // The search for yesterday found three files for this camera.
        assertEquals(3, window.files.size());
        assertEquals(859, playHour(window));
        assertEquals(yesterday.get(Calendar.DAY_OF_MONTH), window.getPlayTime().get(Calendar.DAY_OF_MONTH));

        // 16x: the last minute of the 08:00-09:00 file runs out, and the 12:00 file plays
        for (int i = 0; i < 4; i++) {
            // Four presses step the speed from 1x through 2x, 4x and 8x to 16x.
            click(activity, R.id.history_speed_btn);
        }
        assertEquals("16.X", ((TextView) activity.findViewById(R.id.scale_enlarge_tv)).getText().toString());
        // Nothing is recorded between 09:00 and 12:00, so the reported time jumps straight to
        // 1200.
        idleUntil(() -> playHour(window) >= 1200);
        assertEquals(1200, playHour(window));
        // Letting 600 ms pass on the looper's clock checks that playback goes on after the switch
        // instead of stopping at the file's end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(PlayBackEnum.PLAYBACK_PLAYING_STATUS, window.getPlayState());
        assertTrue(((TextView) activity.findViewById(R.id.remoteplayback_time_tv)).getText().toString().startsWith("12:00"));

        // a new time plays at 1x again, and the label follows
        pickTime(activity, 18, 10);
        idleUntil(() -> window.getPlayState() == PlayBackEnum.PLAYBACK_PLAYING_STATUS && playHour(window) >= 1810);
        // Picking a new time resets the speed to ONE, and at 1x the speed label is hidden.
        assertEquals(PLAYBACK_SPEED.ONE, window.getSpeed());
        TextView label = (TextView) activity.findViewById(R.id.scale_enlarge_tv);
        assertEquals("1.0X", label.getText().toString());
        assertEquals(View.GONE, label.getVisibility());
    }

    /** The screen playing yesterday's 08:00-09:00 file from 08:10. */
    private PlayBackActivity playingYesterdayAt810() throws InterruptedException {
        PlayBackActivity activity = open("C10000001");
        RemotePlayBackControl window = (RemotePlayBackControl) activity.controls.get(0);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        pick(activity, yesterday, 8, 10);
        idleUntil(() -> window.getPlayState() == PlayBackEnum.PLAYBACK_PLAYING_STATUS && playHour(window) >= 810);
        assertEquals(PlayBackEnum.PLAYBACK_PLAYING_STATUS, window.getPlayState());
        return activity;
    }

    private static long playMillis(RemotePlayBackControl window) {
        return window.getPlayTime().getTimeInMillis();
    }

    @Test
    public void pauseResumeSlowSpeedAndSound() throws Exception {
        PlayBackActivity activity = playingYesterdayAt810();
        RemotePlayBackControl window = (RemotePlayBackControl) activity.controls.get(0);

        click(activity, R.id.play_btn);
        assertEquals(PlayBackEnum.PLAYBACK_PAUSE_STATUS, window.getPlayState());
        // Pausing must freeze the reported position while 1.5 s of real time passes.
        long pausedAt = playMillis(window);
        Thread.sleep(1500);
        assertEquals(pausedAt, playMillis(window));
        click(activity, R.id.play_btn);
        assertEquals(PlayBackEnum.PLAYBACK_PLAYING_STATUS, window.getPlayState());
        // After resuming, the time must run at least 2 s past the paused point.
        idleUntil(() -> playMillis(window) >= pausedAt + 2000);
        assertTrue(playMillis(window) >= pausedAt + 2000);

        // 2x, 4x, 8x, 16x, then 1/16x: the label goes and the time nearly stands
        for (int i = 0; i < 5; i++) {
            click(activity, R.id.history_speed_btn);
        }
        // The fifth press wraps from 16x to ONE_SIXTEENTH.
        assertEquals(PLAYBACK_SPEED.ONE_SIXTEENTH, window.getSpeed());
        assertEquals(View.GONE, activity.findViewById(R.id.scale_enlarge_tv).getVisibility());
        long slowFrom = playMillis(window);
        Thread.sleep(1600);
        // At 1/16 speed, 1.6 s of real time moves the play time about 0.1 s, well under the 1 s
        // bound.
        assertTrue(playMillis(window) - slowFrom < 1000);

        // Sound starts selected (on), and one click deselects it.
        assertTrue(activity.findViewById(R.id.sound_btn).isSelected());
        click(activity, R.id.sound_btn);
        assertFalse(activity.findViewById(R.id.sound_btn).isSelected());
    }

    @Test
    public void aScreenClosedRightAfterANewTimeIsPickedPlaysNothingMore() throws Exception {
        PlayBackActivity activity = playingYesterdayAt810();
        RemotePlayBackControl window = (RemotePlayBackControl) activity.controls.get(0);
        click(activity, R.id.remoteplayback_time_tv);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(12, 5);
        // onClick is called directly, with no idle afterwards, so the search started by the new
        // time is still running when the screen is destroyed.
        time.onClick(time, DialogInterface.BUTTON_POSITIVE);
        // closed while the day's recordings are still being searched
        controller.pause().stop().destroy();
        // Cleared so the teardown does not destroy the screen a second time.
        controller = null;
        long end = System.currentTimeMillis() + 3000;
        // The extra 3 s deadline ends the wait early; a play time appearing in that span would
        // mean the destroyed screen still started playing.
        idleUntil(() -> window.getPlayTime() != null || System.currentTimeMillis() > end);
        assertEquals(null, window.getPlayTime());
    }

    @Test
    public void snapshotAndTimedRecordingAreListedInSavedFiles() throws Exception {
        PlayBackActivity activity = playingYesterdayAt810();
        RemotePlayBackControl window = (RemotePlayBackControl) activity.controls.get(0);
        // Captures and clips are expected under imagePath, in a folder named for today in yyyyMMdd
        // form.
        File day = new File(AccountManager.getInstance().imagePath, new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));

        click(activity, R.id.playback_capture_iv);
        // Waits until the folder holds at least one file, i.e. the snapshot has been written.
        idleUntil(() -> day.listFiles() != null && day.listFiles().length > 0);
        click(activity, R.id.playback_video_btn);
        assertTrue(window.isRecording());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.playback_record_layout).getVisibility());
        // the record bar's time counts while recording and stops with it
        TextView clipTime = (TextView) activity.findViewById(R.id.playback_record_tv);
        assertEquals("00:00", clipTime.getText().toString());
        // The bar counts mm:ss, so 00:02 needs about two seconds of recording.
        idleUntil(() -> clipTime.getText().toString().equals("00:02"));
        assertEquals("00:02", clipTime.getText().toString());
        click(activity, R.id.playback_video_btn);
        // The text is sampled right after stopping and must be unchanged 1.5 s later, proving the
        // timer stopped with the recording.
        String stoppedAt = clipTime.getText().toString();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(stoppedAt, clipTime.getText().toString());
        assertFalse(window.isRecording());
        assertEquals(View.GONE, activity.findViewById(R.id.playback_record_layout).getVisibility());

        ImagesManagerActivity files = Robolectric.buildActivity(ImagesManagerActivity.class).setup().get();
        ImagesAdapter adapter = (ImagesAdapter) ((ListView) files.findViewById(R.id.listView)).getAdapter();
        idleUntil(() -> adapter.getCount() > 0);
        List<Image> saved = adapter.folders.get(0).images;
        // The first folder must hold exactly the snapshot and the clip, and each file must be
        // non-empty.
        assertEquals(2, saved.size());
        for (Image image : saved) {
            // The file path is the assertion message, naming the empty file if one fails.
            assertTrue(image.filePath, new File(image.filePath).length() > 0);
        }
    }

    @Test
    public void encryptedRecordingAsksForTheKeyAndRefusesAWrongOne() throws Exception {
        PlayBackActivity activity = open("K40000001");
        RemotePlayBackControl window = (RemotePlayBackControl) activity.controls.get(0);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        pick(activity, yesterday, 9, 5);
        // This device's recording is encrypted: the window stops in PLAYBACK_ENCTYPT_STATUS and
        // shows a key prompt.
        idleUntil(() -> window.getPlayState() == PlayBackEnum.PLAYBACK_ENCTYPT_STATUS);
        assertEquals(PlayBackEnum.PLAYBACK_ENCTYPT_STATUS, window.getPlayState());

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) prompt.findViewById(R.id.new_password)).setText("WRONG1");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A wrong key brings up a new prompt (a different dialog object), and the window stays in
        // the encrypted state.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != prompt
                && window.getPlayState() == PlayBackEnum.PLAYBACK_ENCTYPT_STATUS);
        assertEquals(PlayBackEnum.PLAYBACK_ENCTYPT_STATUS, window.getPlayState());

        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) again.findViewById(R.id.new_password)).setText("YZABCD");
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> window.getPlayState() == PlayBackEnum.PLAYBACK_PLAYING_STATUS);
        assertEquals(PlayBackEnum.PLAYBACK_PLAYING_STATUS, window.getPlayState());
        // With the right key, play starts at the picked time, 09:05 encoded as 905.
        assertEquals(905, playHour(window));
    }

    @Test
    public void calendarMarksTheDaysWithRecordings() throws Exception {
        PlayBackActivity activity = open("C10000001");
        click(activity, R.id.tab_time_title);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Calendar[] day = new Calendar[3];
        int[] daysAgo = {1, 2, 3};
        for (int i = 0; i < 3; i++) {
            day[i] = Calendar.getInstance();
            day[i].add(Calendar.DAY_OF_MONTH, -daysAgo[i]);
        }
        View[] cells = new View[3];
        // Day marks arrive after the popup opens, so the cells are looked up again each round
        // until yesterday's is activated.
        idleUntil(() -> {
            for (int i = 0; i < 3; i++) {
                cells[i] = popup.getContentView().findViewWithTag(day[i].get(Calendar.YEAR) + "-"
                        + day[i].get(Calendar.MONTH) + "-" + day[i].get(Calendar.DAY_OF_MONTH));
            }
            return cells[0] != null && cells[0].isActivated();
        });
        // yesterday and three days ago hold recordings, two days ago none (when shown in this month)
        assertTrue(cells[0].isActivated());
        // A null cell means the day is not in the displayed grid, so its mark cannot be checked.
        if (cells[1] != null) {
            assertFalse(cells[1].isActivated());
        }
        if (cells[2] != null) {
            assertTrue(cells[2].isActivated());
        }
    }

    /** Ticks the box of the device's row shown on the playback page (its channels are picked). */
    private static void pickDevice(ChannelListFragment page, String name) {
        // Only laid-out rows are children of the list, so the device must be among the rows
        // currently shown.
        ExpandableListView list = (ExpandableListView) page.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView rowName = (TextView) row.findViewById(R.id.name_tv);
            if (rowName != null && name.equals(rowName.getText().toString())) {
                View box = row.findViewById(R.id.select_cb);
                // The checkbox must be visible before it is clicked; a hidden box fails here.
                assertTrue(box.isShown());
                box.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no shown row's name_tv matched the name.
        fail(name + " not shown");
    }

    @Test
    public void homeListPlaybackIconPlaysTheChannelsAndDayPickedOnThePlaybackPage() throws Exception {
        // Clearing EventBus's static default instance gives this test a fresh bus, so no
        // subscriber left by an earlier test receives its events.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        AccountManager.getInstance().setLoggedIn(true);
        // Both flags are set before the main tab is built.
        AccountManager.getInstance().needRefresh = true;
        main = Robolectric.buildActivity(MainTabActivity.class).setup();
        // the home list has loaded the devices with their cameras
        idleUntil(() -> DeviceInfoManager.getInstance().getDeviceInfoEx("C10000002").getChannelCount() == 1);
        // The home tab is a child activity, held by the LocalActivityManager under the HOME menu
        // name.
        CameraListActivity home = (CameraListActivity) main.get().getLocalActivityManager()
                .getActivity(MainTabActivity.MainMenu.HOME.name());
        click(home, R.id.playback_iv);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PlayBackActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(PlayBackActivity.class, intent).setup();
        PlayBackActivity activity = controller.get();
        // Opened from the home list icon, the single window is empty and waits for channels to be
        // added.
        assertEquals(PlayBackEnum.PLAYBACK_ADD_STATUS, activity.controls.get(0).getPlayState());

        // The empty window's add icon opens the playback page; with nothing picked it refuses to start.
        click(activity, R.id.control_status_tv);
        // The channel picker is a fragment placed in android.R.id.content, and its start button
        // stays disabled until a device is ticked.
        ChannelListFragment page = (ChannelListFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        View start = page.getView().findViewById(R.id.start_preview_tv);
        assertFalse(start.isEnabled());
        pickDevice(page, "Front Door");
        pickDevice(page, "Garden");
        assertTrue(start.isEnabled());

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        click(page.getView(), R.id.select_dateitem_layout);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewWithTag(yesterday.get(Calendar.YEAR) + "-" + yesterday.get(Calendar.MONTH)
                + "-" + yesterday.get(Calendar.DAY_OF_MONTH)).performClick();
        click(page.getView(), R.id.select_timeitem_layout);
        AlertDialog time = (AlertDialog) ShadowDialog.getLatestDialog();
        // The time dialog is an AlertDialog whose custom view's first child is the TimePicker, so
        // the hour and minute are set on the picker directly.
        TimePicker picker = (TimePicker) ((ViewGroup) time.findViewById(android.R.id.custom)).getChildAt(0);
        picker.setHour(8);
        picker.setMinute(10);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(page.getView(), R.id.start_preview_tv);

        // One window each, both playing yesterday from 08:10; the page is closed.
        assertEquals(2, activity.controls.size());
        for (aPlayBackControl control : activity.controls) {
            RemotePlayBackControl window = (RemotePlayBackControl) control;
            idleUntil(() -> window.getPlayState() == PlayBackEnum.PLAYBACK_PLAYING_STATUS && playHour(window) >= 810);
            assertEquals(PlayBackEnum.PLAYBACK_PLAYING_STATUS, window.getPlayState());
            assertEquals(810, playHour(window));
            assertEquals(yesterday.get(Calendar.DAY_OF_MONTH), window.getPlayTime().get(Calendar.DAY_OF_MONTH));
        }
        // After starting, the picker fragment no longer occupies android.R.id.content.
        assertEquals(null, activity.getFragmentManager().findFragmentById(android.R.id.content));
        // the main tab stays registered on the bus: later tests get a fresh bus
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }
}
