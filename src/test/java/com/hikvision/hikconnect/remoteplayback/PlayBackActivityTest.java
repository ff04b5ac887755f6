package com.hikvision.hikconnect.remoteplayback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cloudstandin.CloudServer;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.liveview.ShadowLiveSurfaceView;
import com.hikvision.hikconnect.remoteplayback.manager.PlayBackEnum;
import com.hikvision.hikconnect.remoteplayback.manager.RemotePlayBackControl;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.http.core.RetrofitFactory;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AccountLoginService;
import unnamed.AccountManager;
import unnamed.CameraChannelManager;
import unnamed.CloudApiClient;
import unnamed.DeviceInfoManager;

/** Playback of a cloud camera's recordings, opened the way live view's playback button opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowLiveSurfaceView.class})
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
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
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
}
