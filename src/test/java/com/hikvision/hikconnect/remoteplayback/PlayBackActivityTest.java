package com.hikvision.hikconnect.remoteplayback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cloudstandin.CloudServer;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.filesmgt.ImagesManagerActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.remoteplayback.manager.PLAYBACK_SPEED;
import com.hikvision.hikconnect.remoteplayback.manager.PlayBackEnum;
import com.hikvision.hikconnect.remoteplayback.manager.RemotePlayBackControl;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.PlayBackEvent;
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
import unnamed.CloudApiClient;
import unnamed.DeviceInfoManager;
import unnamed.ImagesAdapter;

/** Playback of a cloud camera's recordings, opened the way live view's playback button opens it. */
@RunWith(RobolectricTestRunner.class)
public class PlayBackActivityTest {
    private CloudServer server;
    private ActivityController<PlayBackActivity> controller;

    @Before
    public void signInAndLoadCameras() throws Exception {
        server = CloudServer.start(0);
        AccountManager.defaultUrl = server.url();
        RetrofitFactory.init();
        CloudApiClient.getInstance().setSessionId("");
        AccountLoginService.getInstance().login("demo", "Demo-1234", null);
        List<CameraInfoEx> cameras = new ArrayList<>();
        List<DeviceInfoEx> devices = new ArrayList<>();
        CloudApiClient.getInstance().loadCamerasAndDevices("", 0, cameras, devices);
        CameraChannelManager.getInstance().saveCameras(cameras);
        DeviceInfoManager.getInstance().updateDeviceList(devices);
    }

    @After
    public void closeAndStopCloud() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    private PlayBackActivity open(String serial) {
        Activity liveView = Robolectric.buildActivity(Activity.class).setup().get();
        RemotePlayBackUtils.startDevicePlayback(liveView, DeviceInfoManager.getInstance().getDeviceInfoEx(serial), 1);
        Intent intent = shadowOf(liveView).getNextStartedActivity();
        controller = Robolectric.buildActivity(PlayBackActivity.class, intent).setup();
        return controller.get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and its clock) along with the players' own threads until done. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** Picks the day in the date dialog and the time in the time dialog, as the user does. */
    private static void pick(Activity activity, Calendar day, int hour, int minute) {
        click(activity, R.id.tab_time_title);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View dayCell = popup.getContentView().findViewWithTag(
                day.get(Calendar.YEAR) + "-" + day.get(Calendar.MONTH) + "-" + day.get(Calendar.DAY_OF_MONTH));
        dayCell.performClick();
        assertFalse(popup.isShowing());
        click(activity, R.id.remoteplayback_time_tv);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int playHour(RemotePlayBackControl window) {
        Calendar time = window.getPlayTime();
        return time == null ? -1 : time.get(Calendar.HOUR_OF_DAY) * 100 + time.get(Calendar.MINUTE);
    }

    @Test
    public void playsFromTheChosenTimeAndGoesOnToTheDaysNextFile() throws Exception {
        PlayBackActivity activity = open("C10000001");
        RemotePlayBackControl window = (RemotePlayBackControl) activity.controls.get(0);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);

        pick(activity, yesterday, 8, 59);
        idleUntil(() -> window.getPlayState() == PlayBackEnum.PLAYBACK_PLAYING_STATUS && playHour(window) >= 859);
        assertEquals(PlayBackEnum.PLAYBACK_PLAYING_STATUS, window.getPlayState());
        assertEquals(3, window.files.size());
        assertEquals(859, playHour(window));
        assertEquals(yesterday.get(Calendar.DAY_OF_MONTH), window.getPlayTime().get(Calendar.DAY_OF_MONTH));

        // 16x: the last minute of the 08:00-09:00 file runs out, and the 12:00 file plays
        for (int i = 0; i < 4; i++) {
            click(activity, R.id.history_speed_btn);
        }
        assertEquals("16.X", ((TextView) activity.findViewById(R.id.scale_enlarge_tv)).getText().toString());
        idleUntil(() -> playHour(window) >= 1200);
        assertEquals(1200, playHour(window));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(PlayBackEnum.PLAYBACK_PLAYING_STATUS, window.getPlayState());
        assertTrue(((TextView) activity.findViewById(R.id.remoteplayback_time_tv)).getText().toString().startsWith("12:00"));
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
        long pausedAt = playMillis(window);
        Thread.sleep(1500);
        assertEquals(pausedAt, playMillis(window));
        click(activity, R.id.play_btn);
        assertEquals(PlayBackEnum.PLAYBACK_PLAYING_STATUS, window.getPlayState());
        idleUntil(() -> playMillis(window) >= pausedAt + 2000);
        assertTrue(playMillis(window) >= pausedAt + 2000);

        // 2x, 4x, 8x, 16x, then 1/16x: the label goes and the time nearly stands
        for (int i = 0; i < 5; i++) {
            click(activity, R.id.history_speed_btn);
        }
        assertEquals(PLAYBACK_SPEED.ONE_SIXTEENTH, window.getSpeed());
        assertEquals(View.GONE, activity.findViewById(R.id.scale_enlarge_tv).getVisibility());
        long slowFrom = playMillis(window);
        Thread.sleep(1600);
        assertTrue(playMillis(window) - slowFrom < 1000);

        assertTrue(activity.findViewById(R.id.sound_btn).isSelected());
        click(activity, R.id.sound_btn);
        assertFalse(activity.findViewById(R.id.sound_btn).isSelected());
    }

    @Test
    public void snapshotAndRecordingAreListedInSavedFiles() throws Exception {
        PlayBackActivity activity = playingYesterdayAt810();
        RemotePlayBackControl window = (RemotePlayBackControl) activity.controls.get(0);
        File day = new File(AccountManager.getInstance().imagePath, new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));

        click(activity, R.id.playback_capture_iv);
        idleUntil(() -> day.listFiles() != null && day.listFiles().length > 0);
        click(activity, R.id.playback_video_btn);
        assertTrue(window.isRecording());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.playback_record_layout).getVisibility());
        Thread.sleep(1500);
        click(activity, R.id.playback_video_btn);
        assertFalse(window.isRecording());
        assertEquals(View.GONE, activity.findViewById(R.id.playback_record_layout).getVisibility());

        ImagesManagerActivity files = Robolectric.buildActivity(ImagesManagerActivity.class).setup().get();
        ImagesAdapter adapter = (ImagesAdapter) ((ListView) files.findViewById(R.id.listView)).getAdapter();
        idleUntil(() -> adapter.getCount() > 0);
        List<Image> saved = adapter.folders.get(0).images;
        assertEquals(2, saved.size());
        for (Image image : saved) {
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
        idleUntil(() -> window.getPlayState() == PlayBackEnum.PLAYBACK_ENCTYPT_STATUS);
        assertEquals(PlayBackEnum.PLAYBACK_ENCTYPT_STATUS, window.getPlayState());

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) prompt.findViewById(R.id.new_password)).setText("WRONG1");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != prompt
                && window.getPlayState() == PlayBackEnum.PLAYBACK_ENCTYPT_STATUS);
        assertEquals(PlayBackEnum.PLAYBACK_ENCTYPT_STATUS, window.getPlayState());

        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) again.findViewById(R.id.new_password)).setText("YZABCD");
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> window.getPlayState() == PlayBackEnum.PLAYBACK_PLAYING_STATUS);
        assertEquals(PlayBackEnum.PLAYBACK_PLAYING_STATUS, window.getPlayState());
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
        idleUntil(() -> {
            for (int i = 0; i < 3; i++) {
                cells[i] = popup.getContentView().findViewWithTag(day[i].get(Calendar.YEAR) + "-"
                        + day[i].get(Calendar.MONTH) + "-" + day[i].get(Calendar.DAY_OF_MONTH));
            }
            return cells[0] != null && cells[0].isActivated();
        });
        // yesterday and three days ago hold recordings, two days ago none (when shown in this month)
        assertTrue(cells[0].isActivated());
        if (cells[1] != null) {
            assertFalse(cells[1].isActivated());
        }
        if (cells[2] != null) {
            assertTrue(cells[2].isActivated());
        }
    }

    @Test
    public void playbackEventOpensAnEmptyWindow() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).create().get();
        EventBus.getDefault().post(new PlayBackEvent());
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayBackActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(PlayBackActivity.class, intent).setup();
        assertEquals(PlayBackEnum.PLAYBACK_ADD_STATUS, controller.get().controls.get(0).getPlayState());
        // the main tab stays registered on the bus: later tests get a fresh bus
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }
}
