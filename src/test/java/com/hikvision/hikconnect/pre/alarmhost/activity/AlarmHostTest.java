/*
 * Drives the alarm host screens against a CloudServer started for each test, logged in as demo,
 * with the host serial S30000001 placed where the screens read it. Each test opens
 * AlarmMainActivity through openMain, follows a click to the next screen with start, acts there,
 * and then often reopens a screen to show that the change was stored on the server, not only
 * shown. The local await idles the main looper and polls a condition every 20 ms for up to ten
 * seconds; that is how io-thread results reach the views. Zone rows are built fresh from the
 * adapter on each read.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.ModifyDeviceNameActivity;
import com.hikvision.hikconnect.liveview.MultiLiveViewActivity;
import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;
import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.videogo.pre.http.core.RetrofitFactory;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cloudstandin.CloudServer;
import unnamed.AccountLoginService;
import unnamed.AccountManager;
import unnamed.BaseLiveView;
import unnamed.CloudApiClient;
import unnamed.DeviceInfoManager;
import unnamed.DeviceRemoteService;

/** The alarm host screens, opened as the host's row in the device list opens them. */
@RunWith(RobolectricTestRunner.class)
public class AlarmHostTest {
    /**
     * A new server per test; its url becomes AccountManager.defaultUrl.
     */
    private CloudServer server;

    @Before
    public void logIn() throws Exception {
        // Port 0 lets the server take any free port. The address is set before
        // RetrofitFactory.init, and the old session id is cleared before the login.
        server = CloudServer.start(0);
        AccountManager.defaultUrl = server.url();
        RetrofitFactory.init();
        CloudApiClient.getInstance().setSessionId("");
        AccountLoginService.getInstance().login("demo", "Demo-1234", null);
        // The device list row of the alarm host (user mode 1) hands the serial on this way.
        AccountManager.getInstance().deviceSerial = "S30000001";
    }

    @After
    public void stopCloud() {
        server.stop();
    }

    @Test
    public void mainScreenShowsSubSystemsAndZonesWithStatus() {
        AlarmMainActivity page = openMain();
        ListView systems = page.findViewById(R.id.system_list);
        // The host has two sub-systems. The first is selected on open: it is disarmed, its zone 1
        // is normal and its zone 2 is in alarm.
        assertEquals(2, systems.getAdapter().getCount());
        assertEquals("Disarmed", text(page, R.id.system_guard_tv));
        assertEquals("Front door", zoneText(page, 0, R.id.defend_name));
        assertEquals("Normal", zoneText(page, 0, R.id.state_one_tv));
        assertEquals("Alarm", zoneText(page, 1, R.id.state_one_tv));

        // Sub-system 2: its zone is offline with a low battery.
        shadowOf(systems).performItemClick(1);
        await(() -> "Garage".equals(zoneText(page, 0, R.id.defend_name)));
        assertEquals("Low battery", zoneText(page, 0, R.id.state_one_tv));
        assertEquals("Offline", zoneText(page, 0, R.id.state_two_tv));
    }

    @Test
    public void armDisarmAndClearASubSystemAndArmOneZone() {
        AlarmMainActivity page = openMain();
        // Arm and clear each wait on the view. The reopened screen then reads the server's state:
        // the sub-system and zone 1 armed, and zone 2's alarm cleared.
        page.findViewById(R.id.arm_btn).performClick();
        await(() -> "Armed".equals(text(page, R.id.system_guard_tv)));
        page.findViewById(R.id.clear_alarm_btn).performClick();
        await(() -> "Normal".equals(zoneText(page, 1, R.id.state_one_tv)));

        AlarmMainActivity again = openMain();
        assertEquals("Armed", text(again, R.id.system_guard_tv));
        assertEquals("Armed", zoneText(again, 0, R.id.state_guard));
        assertEquals("Normal", zoneText(again, 1, R.id.state_one_tv));

        // Disarm acts on the whole sub-system, and the single-zone button then arms zone 2 alone,
        // so fresh screens show zone 2 armed and zone 1 disarmed.
        again.findViewById(R.id.disarm_btn).performClick();
        await(() -> "Disarmed".equals(zoneText(again, 1, R.id.state_guard)));
        zoneRow(again, 1).findViewById(R.id.single_defend_state).performClick();
        await(() -> "Armed".equals(zoneText(again, 1, R.id.state_guard)));
        assertEquals("Armed", zoneText(openMain(), 1, R.id.state_guard));
        assertEquals("Disarmed", zoneText(openMain(), 0, R.id.state_guard));
    }

    @Test
    public void zoneDetailBypassAndRename() {
        AlarmMainActivity main = openMain();
        zoneRow(main, 0).findViewById(R.id.defend_setting).performClick();
        // The zone detail loads asynchronously; its name appearing marks the load as done.
        DefendSettingActivity zone = start(main, DefendSettingActivity.class);
        await(() -> "Front door".equals(text(zone, R.id.zone_name_tv)));
        assertEquals("Delay", text(zone, R.id.zone_type_tv));
        assertEquals("Door contact", text(zone, R.id.detector_type_tv));
        assertEquals("10s", text(zone, R.id.in_delay_tv));

        // Bypass shows on the button itself and, after the main screen is reopened, in zone 1's
        // state.
        zone.findViewById(R.id.bypass_btn).performClick();
        await(() -> "Bypassed".equals(text(zone, R.id.bypass_btn)));
        assertEquals("Bypassed", zoneText(openMain(), 0, R.id.state_one_tv));

        zone.findViewById(R.id.zone_name_tv).performClick();
        ModifyDefendNameActivity rename = start(zone, ModifyDefendNameActivity.class);
        assertEquals("Front door", text(rename, R.id.defend_name_et));
        ((TextView) rename.findViewById(R.id.defend_name_et)).setText("  ");
        rename.findViewById(R.id.save_btn).performClick();
        assertEquals(rename.getString(R.string.defend_name_empty), ShadowToast.getTextOfLatestToast());
        ((TextView) rename.findViewById(R.id.defend_name_et)).setText("Back door");
        rename.findViewById(R.id.save_btn).performClick();
        await(rename::isFinishing);
        assertEquals("Back door", zoneText(openMain(), 0, R.id.defend_name));
    }

    @Test
    public void chooseZoneTypeAndDetectorType() {
        DefendSettingActivity zone = openZone(1);
        // The type list has three entries, and row 1, the current type, carries the select mark.
        // Picking row 0 finishes the screen.
        zone.findViewById(R.id.zone_type_tv).performClick();
        DetOrDefTypeSelectActivity types = start(zone, DetOrDefTypeSelectActivity.class);
        ListView list = types.findViewById(R.id.type_list);
        await(() -> list.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.select_iv).getVisibility());
        shadowOf(list).performItemClick(0);
        await(types::isFinishing);

        zone.findViewById(R.id.detector_type_tv).performClick();
        DetOrDefTypeSelectActivity detectors = start(zone, DetOrDefTypeSelectActivity.class);
        ListView detectorList = detectors.findViewById(R.id.type_list);
        await(() -> detectorList.getAdapter().getCount() == 3);
        shadowOf(detectorList).performItemClick(2);
        await(detectors::isFinishing);

        // The reopened zone shows that both picks were stored: row 0 of the zone types as Instant,
        // and row 2 of the detector types as Smoke.
        DefendSettingActivity again = openZone(1);
        assertEquals("Instant", text(again, R.id.zone_type_tv));
        assertEquals("Smoke", text(again, R.id.detector_type_tv));
    }

    @Test
    public void zoneAndSubSystemDelays() {
        DefendSettingActivity zone = openZone(1);
        zone.findViewById(R.id.out_delay_tv).performClick();
        DelayTimeSelectActivity delay = start(zone, DelayTimeSelectActivity.class);
        // The exit-delay editor starts from the zone's stored 30. Saving 45 finishes it, and the
        // reopened zone shows 45s.
        assertEquals("30", text(delay, R.id.delay_time_et));
        ((TextView) delay.findViewById(R.id.delay_time_et)).setText("45");
        delay.findViewById(R.id.save_btn).performClick();
        await(delay::isFinishing);
        assertEquals("45s", text(openZone(1), R.id.out_delay_tv));

        AlarmMainActivity main = openMain();
        main.findViewById(R.id.delay_btn).performClick();
        // Kept as a controller so the screen can be paused and resumed later.
        ActivityController<AlarmHostDelayActivity> delays = Robolectric.buildActivity(AlarmHostDelayActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        AlarmHostDelayActivity systemDelays = delays.get();
        assertEquals("10s", text(systemDelays, R.id.enter_delay_value_tv));
        systemDelays.findViewById(R.id.enter_delay_layout).performClick();
        SystemDelayTimeActivity enter = start(systemDelays, SystemDelayTimeActivity.class);
        assertEquals("10s", text(enter, R.id.delay_value_tv));
        ((TextView) enter.findViewById(R.id.delay_time_et)).setText("20");
        enter.findViewById(R.id.save_btn).performClick();
        // The enter-delay screen stays open after saving and updates its own label to 20s.
        await(() -> "20s".equals(text(enter, R.id.delay_value_tv)));
        // The pause and resume cycle is what brings the new 20s onto the still-open sub-system
        // delays screen; the 30s exit delay is unchanged.
        delays.pause().resume();
        assertEquals("20s", text(systemDelays, R.id.enter_delay_value_tv));
        assertEquals("30s", text(systemDelays, R.id.exit_delay_value_tv));
    }

    @Test
    public void addAndDeleteAZoneAndBindACamera() {
        AlarmMainActivity main = openMain();
        main.findViewById(R.id.add_zone_btn).performClick();
        SearchDefendResultActivity add = start(main, SearchDefendResultActivity.class);
        ((TextView) add.findViewById(R.id.detector_serial_et)).setText("D10000009");
        add.findViewById(R.id.add_btn).performClick();
        await(add::isFinishing);
        assertEquals("Zone 4", zoneText(openMain(), 2, R.id.defend_name));

        // openZone(3) opens that new third row; deleting it finishes the screen and leaves two
        // zones.
        DefendSettingActivity zone = openZone(3);
        zone.findViewById(R.id.delete_zone_btn).performClick();
        await(zone::isFinishing);
        assertEquals(2, ((ListView) openMain().findViewById(R.id.zone_list)).getAdapter().getCount());

        zone = openZone(1);
        zone.findViewById(R.id.bind_camera_tv).performClick();
        DetectorBindCameraActivity bind = start(zone, DetectorBindCameraActivity.class);
        ((TextView) bind.findViewById(R.id.camera_serial_et)).setText("C10000001");
        // A channel number past the int range is told as a failure; the screen stays.
        ((TextView) bind.findViewById(R.id.channel_no_et)).setText("12345678901");
        // The out-of-range channel is refused during the click with the failure toast, so no await
        // is needed.
        bind.findViewById(R.id.bind_btn).performClick();
        assertEquals("Setting failed", ShadowToast.getTextOfLatestToast());
        ((TextView) bind.findViewById(R.id.channel_no_et)).setText("1");
        bind.findViewById(R.id.bind_btn).performClick();
        await(bind::isFinishing);
        zone = openZone(1);
        assertEquals("C10000001", text(zone, R.id.bind_camera_tv));

        zone.findViewById(R.id.bind_camera_tv).performClick();
        DetectorBindCameraActivity unbind = start(zone, DetectorBindCameraActivity.class);
        unbind.findViewById(R.id.unbind_btn).performClick();
        await(unbind::isFinishing);
        assertEquals("", text(openZone(1), R.id.bind_camera_tv));
    }

    @Test
    public void hostSettingsVoicePromptAndName() throws Exception {
        // The device list keeps the host's details (loaded by the camera list).
        DeviceInfoManager.getInstance().addDevice(CloudApiClient.getInstance().getDeviceInfo("S30000001"), false);
        AlarmMainActivity main = openMain();
        main.findViewById(R.id.host_setting_btn).performClick();
        AlarmHostSettingActivity settings = start(main, AlarmHostSettingActivity.class);
        assertEquals("Alarm Host", text(settings, R.id.alarmhost_name));
        View voice = settings.findViewById(R.id.voice_prompt_btn);
        // The voice prompt state loads asynchronously. The button's background resource tells on
        // from off, and main_content_layout is visible once the load is done.
        await(() -> background(voice) == R.drawable.autologin_on);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.main_content_layout).getVisibility());

        // Turning the prompt off is stored, since a newly built settings screen also loads it as
        // off.
        voice.performClick();
        await(() -> background(voice) == R.drawable.autologin_off);
        AlarmHostSettingActivity again = Robolectric.buildActivity(AlarmHostSettingActivity.class).setup().get();
        View voiceAgain = again.findViewById(R.id.voice_prompt_btn);
        await(() -> background(voiceAgain) == R.drawable.autologin_off);

        again.findViewById(R.id.device_info_layout).performClick();
        // Lets butterknife take clicks again (it drops the next one until the main looper runs).
        shadowOf(Looper.getMainLooper()).idle();
        // The device row opens ModifyDeviceNameActivity with the host serial in the
        // EXTRA_DEVICE_ID extra.
        Intent rename = shadowOf(again).getNextStartedActivity();
        assertEquals(ModifyDeviceNameActivity.class.getName(), rename.getComponent().getClassName());
        assertEquals("S30000001", rename.getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
        ModifyDeviceNameActivity name = Robolectric.buildActivity(ModifyDeviceNameActivity.class, rename).setup().get();
        ((TextView) name.findViewById(R.id.device_name_et)).setText("House Alarm");
        name.findViewById(R.id.save_btn).performClick();
        await(name::isFinishing);
        // Robolectric builds each screen separately, so the rename screen's result code is passed
        // back by hand; the settings screen then shows the new name.
        shadowOf(again).receiveResult(rename, shadowOf(name).getResultCode(), null);
        assertEquals("House Alarm", text(again, R.id.alarmhost_name));
    }

    @Test
    public void aZonesCameraPlaysInLiveView() throws Exception {
        // The home list's load makes the cameras known; the garage zone of sub-system 2 watches one.
        DeviceRemoteService.getInstance().loadDevices();
        AlarmMainActivity page = openMain();
        // Zone 1 of sub-system 1 has no camera, so its play button is GONE; the Garage zone's
        // button is visible.
        assertEquals(View.GONE, zoneRow(page, 0).findViewById(R.id.defend_play).getVisibility());
        shadowOf((ListView) page.findViewById(R.id.system_list)).performItemClick(1);
        await(() -> "Garage".equals(zoneText(page, 0, R.id.defend_name)));
        View play = zoneRow(page, 0).findViewById(R.id.defend_play);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        // Play starts MultiLiveViewActivity with a list of windows; the first names camera
        // C10000006, channel 1.
        Intent live = shadowOf(page).getNextStartedActivity();
        assertEquals(MultiLiveViewActivity.class.getName(), live.getComponent().getClassName());
        BaseDmInfo window = live.<BaseDmInfo>getParcelableArrayListExtra("live_view_datas").get(0);
        assertEquals("C10000006", window.mDeviceId);
        assertEquals(1, window.mChannelNo);
        ActivityController<MultiLiveViewActivity> screen = Robolectric.buildActivity(MultiLiveViewActivity.class, live).setup();
        // playerMap is read by reflection to reach the player. The test waits until it reports
        // playing, then takes the screen through its teardown.
        Map<?, BaseLiveView> players = ReflectionHelpers.getField(screen.get(), "playerMap");
        BaseLiveView player = players.values().iterator().next();
        await(() -> player.getViewAgent().getStatus() == LiveViewEnum.LIVEVIEW_PLAYING);
        screen.pause().stop().destroy();
    }

    private static int background(View view) {
        // Returns 0 when the view has no background; otherwise it returns the resource id
        // Robolectric recorded when the drawable was created, which tests compare with drawable
        // ids.
        return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void refusedCommandShowsFailureAndChangesNothing() {
        // Sub-system 2 holds an offline zone: the host refuses to arm it.
        AlarmMainActivity page = openMain();
        shadowOf((ListView) page.findViewById(R.id.system_list)).performItemClick(1);
        await(() -> "Garage".equals(zoneText(page, 0, R.id.defend_name)));
        page.findViewById(R.id.arm_btn).performClick();
        // The failure arrives as a toast and the label stays Disarmed. A reopened screen, reading
        // the server, agrees.
        await(() -> "Setting failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Disarmed", text(page, R.id.system_guard_tv));

        AlarmMainActivity again = openMain();
        shadowOf((ListView) again.findViewById(R.id.system_list)).performItemClick(1);
        await(() -> "Garage".equals(zoneText(again, 0, R.id.defend_name)));
        assertEquals("Disarmed", text(again, R.id.system_guard_tv));
    }

    /** The settings of zone (row) of sub-system 1, reached from the main screen. */
    private static DefendSettingActivity openZone(int zoneIdx) {
        AlarmMainActivity main = openMain();
        // zoneIdx counts from 1 while rows count from 0, so zone 1 is row 0.
        zoneRow(main, zoneIdx - 1).findViewById(R.id.defend_setting).performClick();
        DefendSettingActivity zone = start(main, DefendSettingActivity.class);
        // The zone type text stays empty until the detail has loaded.
        await(() -> !text(zone, R.id.zone_type_tv).isEmpty());
        return zone;
    }

    /** Builds the screen the page started last, with the page's intent. */
    static <T extends Activity> T start(Activity page, Class<T> screen) {
        // Reading the intent also removes it from the page's queue, so each start call consumes
        // one launch.
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static AlarmMainActivity openMain() {
        AlarmMainActivity page = Robolectric.buildActivity(AlarmMainActivity.class).setup().get();
        // More than zero zone rows is the signal that the load has arrived, so this helper cannot
        // open a host that has no zones.
        await(() -> ((ListView) page.findViewById(R.id.zone_list)).getAdapter().getCount() > 0);
        return page;
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String zoneText(Activity page, int row, int id) {
        return ((TextView) zoneRow(page, row).findViewById(id)).getText().toString();
    }

    private static View zoneRow(Activity page, int row) {
        ListView zones = page.findViewById(R.id.zone_list);
        return zones.getAdapter().getView(row, null, zones);
    }

    /** Lets the io thread answer and the main looper deliver it, until the condition holds. */
    static void await(BooleanSupplier done) {
        // Idles before each check, so results already posted show up first. On timeout the
        // assertion message carries the latest toast, to show what the screen last reported.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out, toast " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            try {
                // Idling runs only the main looper, so the sleep gives the io thread real time to
                // answer.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
    }
}
