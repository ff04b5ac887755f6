/*
 * Exercises the video intercom's call flow under Robolectric. Each test sets what happens at the
 * intercom on the test cloud through device, opens the push entry EmptyActivity with the call's
 * extras, and builds the VideoIntercomActivity it starts. The call screen's title, buttons, toasts
 * and dialogs are checked against the intercom state the server returns from device. A fresh
 * TestCloud is created and logged in before each test and stopped after it, so call state never
 * carries between tests. The last test reaches the intercom through the device settings screen
 * instead of a push.
 */
package com.hikvision.hikconnect.pre.videointercom;

import static com.hikvision.hikconnect.TestCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.TestCloud;
import com.hikvision.hikconnect.devicemgt.DeviceSettingActivity;
import com.hikvision.hikconnect.devicemgt.DeviceSettingActivityTest;
import com.hikvision.hikconnect.main.EmptyActivity;
import com.hikvision.hikconnect.pre.doorbell.MicphoneVoiceActivity;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppManager;
import unnamed.CloudApiClient;
import unnamed.DeviceRemoteService;

/** The video intercom's calls, from the push entry (EmptyActivity with the intercom's extras). */
@RunWith(RobolectricTestRunner.class)
public class VideoIntercomTest {
    private static final String SERIAL = "V50000001";
    /**
     * Created and logged in per test; device reaches its server through it.
     */
    private TestCloud cloud;

    @Before
    public void startCloud() throws Exception {
        cloud = new TestCloud();
        cloud.login();
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    @Test
    public void aRingingCallOpensTheCallScreenOverTheLockScreenWithTheCaller() throws Exception {
        device("ring");
        VideoIntercomActivity page = push();
        // The title names the caller that the intercom state carries.
        assertEquals("Incoming call: Zone 1, building 2, unit 3", title(page));
        int flags = page.getWindow().getAttributes().flags;
        // These window flags let the call screen show over the lock screen and switch the screen
        // on.
        assertTrue((flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON) != 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.unlock_button).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.answer_button).getVisibility());
    }

    @Test
    public void noCallOpensNothing() throws Exception {
        // No ring was set, so this push has no call to open.
        EmptyActivity empty = Robolectric.buildActivity(EmptyActivity.class, pushIntent()).setup().get();
        long end = System.currentTimeMillis() + 1500;
        // Idles the main looper every 20 ms for 1.5 s of real time, so any reply from the server
        // is handled before the check below.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void answerStartsTheTalkAndTheVideoThenHangUpEndsTheCall() throws Exception {
        device("ring");
        VideoIntercomActivity page = push();
        // Video is already playing while it rings, before anything is answered.
        await("video playing", () -> isPlaying(page));
        page.findViewById(R.id.answer_button).performClick();
        await("talking", () -> AppManager.getInstance().isVoiceTalking(SERIAL) && title(page).startsWith("Talking"));
        assertEquals("Talking with Zone 1, building 2, unit 3", title(page));
        assertEquals(View.GONE, page.findViewById(R.id.answer_button).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.mute_button).getVisibility());
        // The video restarts once the talk has started, so it is awaited again.
        await("video playing again", () -> isPlaying(page));
        // The server records the answer, read back through device.
        assertEquals("answered", device("").get("call").getAsString());

        page.findViewById(R.id.close_button).performClick();
        await("hung up", () -> page.isFinishing() && !AppManager.getInstance().isVoiceTalking(SERIAL));
        assertEquals("ended", device("").get("call").getAsString());
    }

    @Test
    public void aCallAnsweredOrRefusedElsewhereCannotBeAnswered() throws Exception {
        // Each pair: the state set at the intercom, and the message the screen then shows.
        String[][] cases = {{"answered", "The call was already answered"}, {"refused", "The call was already refused"}};
        for (String[] c : cases) {
            device("ring");
            VideoIntercomActivity page = push();
            // The state changes after the screen loaded, so it still offers the answer button.
            device(c[0]);
            page.findViewById(R.id.answer_button).performClick();
            await("message", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(c[1], shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Confirming the message closes the call screen.
            assertTrue(page.isFinishing());
            // The failed answer leaves the intercom's state as it was set.
            assertEquals(c[0], device("").get("call").getAsString());
            // Reset so the next case's await waits for a new dialog rather than finding this one.
            ShadowAlertDialog.reset();
        }
    }

    @Test
    public void refuseEndsTheRingingCall() throws Exception {
        device("ring");
        VideoIntercomActivity page = push();
        // Close while still ringing refuses the call; after answering, the same button ends it.
        page.findViewById(R.id.close_button).performClick();
        await("refused", page::isFinishing);
        assertEquals("refused", device("").get("call").getAsString());
    }

    @Test
    public void theCallerHangingUpClosesTheScreen() throws Exception {
        device("ring");
        VideoIntercomActivity page = push();
        // The intercom pushes the ended call to the app.
        device("end");
        await("closed", page::isFinishing);
        assertEquals("The call ended", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCallLeftRingingFor30SecondsCloses() throws Exception {
        device("ring");
        VideoIntercomActivity page = push();
        // The timeout runs on the main looper's clock: 20 s is not enough, and 10 more reach 30
        // and close the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertFalse(page.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(page.isFinishing());
    }

    @Test
    public void unlockTheDoorFromTheCall() throws Exception {
        device("ring");
        VideoIntercomActivity page = push();
        page.findViewById(R.id.unlock_button).performClick();
        await("unlocked", () -> "Unlocked".equals(ShadowToast.getTextOfLatestToast()));
        // The intercom counts unlocks; one click gives 1.
        assertEquals(1, device("").get("unlocks").getAsInt());
    }

    @Test
    public void anExpiredSessionLogsInAgainAndFetchesTheCall() throws Exception {
        device("ring");
        // The push is fetched with a session the server refuses; completing the call screen shows
        // a new login replaced it.
        CloudApiClient.getInstance().setSessionId("expired");
        push();
        assertTrue(!"expired".equals(CloudApiClient.getInstance().sessionId));
    }

    @Test
    public void loudspeakerAndMicrophoneVolumesAreSetFromTheIntercomsSettings() throws Exception {
        // Loads the device list so the settings screen finds the intercom.
        DeviceRemoteService.getInstance().loadDevices();
        DeviceSettingActivity settings = DeviceSettingActivityTest.open(SERIAL).get();
        // row, volume read, volume set
        int[][] rows = {{R.id.loudspeak_layout, 40, 75}, {R.id.micro_layout, 60, 30}};
        for (int[] row : rows) {
            settings.findViewById(row[0]).performClick();
            MicphoneVoiceActivity page = DeviceSettingActivityTest.start(settings, MicphoneVoiceActivity.class);
            SeekBar bar = page.findViewById(R.id.voice_seekbar);
            await("volume read", bar::isEnabled);
            assertEquals(row[1], bar.getProgress());
            bar.setProgress(row[2]);
            // setProgress does not call onStopTrackingTouch, so the test calls it, as a finished
            // drag would.
            shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
            // The waiting dialog stays up while the volume is being sent.
            await("volume set", () -> !page.isWaitingDialogShowing());
            assertEquals(String.valueOf(row[2]), ((TextView) page.findViewById(R.id.voice_value_tv)).getText().toString());
        }
        // Both volumes reached the intercom, not only the screen.
        assertEquals(75, device("").get("speakerVolume").getAsInt());
        assertEquals(30, device("").get("micVolume").getAsInt());
    }

    private static boolean isPlaying(VideoIntercomActivity page) {
        // Tag 1 marks playing; equals also gives false while the tag is still null.
        return Integer.valueOf(1).equals(page.findViewById(R.id.play_btn).getTag());
    }

    /** The intent of an intercom call push. */
    private static Intent pushIntent() {
        // Every test pushes this same intent, so what the screen shows depends on the intercom
        // state set with device, not on these extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class);
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", SERIAL);
        intent.putExtra("com.videogo.EXTRA_CHANNEL_NO", 1);
        intent.putExtra("com.videogo.EXTRA_FLAG", 1);
        intent.putExtra("com.videogo.ALARM_OCCUR_TIME", "2024-05-02 08:15:00");
        intent.putExtra("NOTIFICATION_ID", "n-1");
        return intent;
    }

    /** Opens the push and the call screen it starts, loaded. */
    private static VideoIntercomActivity push() throws Exception {
        EmptyActivity empty = Robolectric.buildActivity(EmptyActivity.class, pushIntent()).setup().get();
        Intent[] started = new Intent[1];
        // A lambda cannot assign a local, so the started intent is kept in a one-slot array.
        await("call screen started", () -> (started[0] = shadowOf(empty).getNextStartedActivity()) != null);
        assertEquals(VideoIntercomActivity.class.getName(), started[0].getComponent().getClassName());
        VideoIntercomActivity page = Robolectric.buildActivity(VideoIntercomActivity.class, started[0]).setup().get();
        // The title stays empty until the call details have loaded.
        await("call screen loaded", () -> !title(page).isEmpty());
        return page;
    }

    private static String title(VideoIntercomActivity page) {
        // The title text is the first child of the title bar's first child; a change to that
        // layout breaks this helper.
        ViewGroup titleLayout = (ViewGroup) ((ViewGroup) page.findViewById(R.id.title_bar)).getChildAt(0);
        return ((TextView) titleLayout.getChildAt(0)).getText().toString();
    }

    /** What happens at the intercom (ring, answered, refused, end; "" reads); its state. */
    private JsonObject device(String event) throws Exception {
        // Sends the serial and event to the test cloud and returns the intercom's state as JSON,
        // with the call, unlocks, speakerVolume and micVolume fields the tests read.
        return TestCloud.standIn(cloud.server, "/standin/intercom", "deviceSerial=" + SERIAL + "&event=" + event);
    }
}
