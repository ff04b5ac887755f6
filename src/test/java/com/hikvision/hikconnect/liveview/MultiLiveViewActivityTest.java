/*
 * Drives the multi-window live view screen under Robolectric the way a user would, by clicks,
 * touches, dialogs and screen turns, and checks what each window's player and the devices it
 * reaches end up doing. Before each test the setup signs into the test cloud and copies its
 * cameras and devices into the camera and device managers, and the screen looks serial numbers up
 * there. A test opens the screen with an intent built like the camera list's, or like the NVR's
 * for LAN windows, and the controller it keeps is torn down after the test. Players work on their
 * own threads, so the tests pump the main looper in short rounds until a status or condition holds
 * or ten seconds pass. Steps that need a device key open the key screen for result, which
 * giveTheDeviceKey completes before the same action is repeated.
 */
package com.hikvision.hikconnect.liveview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.hikconnect.TestCloud;
import com.hikvision.hikconnect.filesmgt.ImagesManagerActivity;
import com.hikvision.hikconnect.filesmgt.preview.ImageDetailActivity;
import com.hikvision.hikconnect.liveview.ui.HcAlarmOutputActivity;
import com.hikvision.hikconnect.login.DeviceVerifyCodeActivity;
import com.mcu.iVMS.ui.control.liveview.alarmOutput.AlarmOutputActivity;
import com.videogo.filesmgt.Image;

import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.hikvision.hikconnect.widget.realplay.LiveViewFrameLayout;
import com.hikvision.hikconnect.widget.realplay.ScreenItemContainer;
import com.hikvision.netsdk.HCNetSDK;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;
import com.videogo.util.WINDOW_MODE;

import unnamed.AccountManager;
import unnamed.BaseLiveView;
import unnamed.CameraChannelManager;
import unnamed.ChannelInfo;
import unnamed.ImagesAdapter;
import unnamed.CloudApiClient;
import unnamed.DeviceInfoManager;
import unnamed.FlowStatistics;
import unnamed.LiveViewItemAgent;
import unnamed.LocalDeviceManager;
import unnamed.LocalLiveView;
import unnamed.RealPlayPresenter;

/** Live view of cloud cameras, opened the way the camera list opens it. */
@RunWith(RobolectricTestRunner.class)
public class MultiLiveViewActivityTest {
    /**
     * The cloud session each test signs into before it runs and stops after it; giveTheDeviceKey
     * reads the verification code this session last sent.
     */
    private TestCloud cloud;
    /**
     * The controller of the screen that is open now. open and openLanNvrChannel set it,
     * turnToLandscape uses it for the configuration change, and the after-method destroys it
     * unless a test has set it back to null.
     */
    private ActivityController<MultiLiveViewActivity> controller;

    /**
     * Login comes first and the managers are filled before any test opens the screen, so every
     * serial the tests pass can be found when the windows are built.
     */
    @Before
    public void signInAndLoadCameras() throws Exception {
        cloud = new TestCloud();
        cloud.login();
        List<CameraInfoEx> cameras = new ArrayList<>();
        List<DeviceInfoEx> devices = new ArrayList<>();
        // Both lists go in empty and the client fills them; the two managers below store whatever
        // came back.
        CloudApiClient.getInstance().loadCamerasAndDevices("", 0, cameras, devices);
        CameraChannelManager.getInstance().saveCameras(cameras);
        DeviceInfoManager.getInstance().updateDeviceList(devices);
    }

    /**
     * Runs after every test, even a failed one, and stops the cloud only after the screen and its
     * players are gone.
     */
    @After
    public void closeAndStopCloud() {
        // The players run on their own threads: the screen is closed so none outlives its test.
        if (controller != null) {
            // Drives the remaining lifecycle in Android's order from the resumed state that setup
            // left.
            controller.pause().stop().destroy();
        }
        cloud.stop();
    }

    /**
     * setup takes the activity through create, start and resume, so its windows have begun loading
     * when this returns; keeping the controller lets the after-method close it.
     */
    private MultiLiveViewActivity open(String... serials) {
        controller = Robolectric.buildActivity(MultiLiveViewActivity.class, liveViewIntent(serials)).setup();
        return controller.get();
    }

    /** The list's launch: one BaseDmInfo per chosen channel under "live_view_datas". */
    private static Intent liveViewIntent(String... serials) {
        ArrayList<BaseDmInfo> infos = new ArrayList<>();
        for (String serial : serials) {
            BaseDmInfo info = new BaseDmInfo();
            // Every window opened by serial gets device type 35 and channel 1; openLanNvrChannel
            // uses type 36 and a database id instead.
            info.mDeviceType = 35;
            info.mDeviceId = serial;
            info.mChannelNo = 1;
            infos.add(info);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiLiveViewActivity.class);
        intent.putParcelableArrayListExtra("live_view_datas", infos);
        // These extras go with every launch; with no serials the list is empty, and
        // openLanNvrChannel relies on that and then puts its own list under the same key.
        intent.putExtra("is_receive_all_datats", 0);
        intent.putExtra("is_support_favorite", false);
        return intent;
    }

    /** Runs the main looper until the window shows the status (the player works on its own threads). */
    private static void idleUntil(BaseLiveView player, LiveViewEnum status) throws InterruptedException {
        // Ten-second deadline. On timeout the loop just ends and the caller's following assert
        // reports the wrong status.
        long end = System.currentTimeMillis() + 10000;
        // Reads the status through the window's agent, the same place every assertion in this
        // class reads it.
        while (player.getViewAgent().getStatus() != status && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives the player threads real time to work, and the next idle runs
            // whatever they posted to the main thread.
            Thread.sleep(50);
        }
    }

    @Test
    public void oneCloudCameraGoesFromLoadingToPlaying() throws Exception {
        MultiLiveViewActivity activity = open("C10000001");
        // One serial gives one player, keyed by its screen container.
        assertEquals(1, activity.playerMap.size());
        BaseLiveView player = activity.playerMap.values().iterator().next();
        idleUntil(player, LiveViewEnum.LIVEVIEW_PLAYING);
        assertEquals(LiveViewEnum.LIVEVIEW_PLAYING, player.getViewAgent().getStatus());
        // The window's status steps, as the agent logs them: loading came before playing.
        List<String> steps = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LiveViewItemAgent.class.getName())) {
            steps.add(item.msg);
        }
        // indexOf gives -1 for a missing message, so the first check needs a loading entry. If
        // playing was never logged its index is -1, which is below any real loading index, so the
        // second check fails too.
        assertTrue(steps.indexOf("LIVEVIEW_LOADING") >= 0);
        assertTrue(steps.indexOf("LIVEVIEW_LOADING") < steps.indexOf("LIVEVIEW_PLAYING"));
    }

    @Test
    public void aStoppedCamerasPictureIsItsCoverWhenOpenedAgain() throws Exception {
        MultiLiveViewActivity activity = playingActivity("C10000001");
        // Only a cloud window's player is a RealPlayPresenter; the cast gives this test the camera
        // record whose saved flag it waits on.
        CameraInfoEx camera = ((RealPlayPresenter) activity.playerMap.values().iterator().next()).getCameraInfo();
        click(activity, R.id.live_play_btn);
        // Stopping the window is what stores its picture; the screen is destroyed only after the
        // camera reports it is saved.
        idleUntil(camera::isSaved);
        // The first screen is fully torn down before the second open replaces the controller, so
        // the reopened window starts with no player still running.
        controller.pause().stop().destroy();

        // Opened again, the window shows the stored picture while the stream starts, with no error.
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        PrintStream console = System.err;
        // Auto-flush writes each line at once, so a wrong-thread exception printed from any thread
        // during the reopen lands in the buffer.
        System.setErr(new PrintStream(errors, true));
        try {
            BaseLiveView player = open("C10000001").playerMap.values().iterator().next();
            idleUntil(player, LiveViewEnum.LIVEVIEW_PLAYING);
            // The background image of the window holds a bitmap drawable once the stored picture
            // is shown.
            assertTrue(player.getViewAgent().itemContainer.getmBackgroundIv().getDrawable() instanceof BitmapDrawable);
        } finally {
            // Restored in finally so a failed assertion doesn't leave standard error redirected
            // for later tests.
            System.setErr(console);
        }
        // The whole captured text is the failure message, so the stack trace shows when this
        // fails.
        assertFalse(errors.toString(), errors.toString().contains("CalledFromWrongThreadException"));
    }

    @Test
    public void offlineCameraShowsTheOfflineState() throws Exception {
        // The side gate camera is offline in the cloud's device list.
        BaseLiveView player = open("C10000005").playerMap.values().iterator().next();
        idleUntil(player, LiveViewEnum.LIVEVIEW_OFFLINE);
        assertEquals(LiveViewEnum.LIVEVIEW_OFFLINE, player.getViewAgent().getStatus());
    }

    @Test
    public void playStopPlayAllAndSound() throws Exception {
        MultiLiveViewActivity activity = open("C10000001", "C10000002");
        // Copied into a list so the same two players can be checked after each toggle.
        List<BaseLiveView> players = new ArrayList<>(activity.playerMap.values());
        assertEquals(2, players.size());
        for (BaseLiveView player : players) {
            idleUntil(player, LiveViewEnum.LIVEVIEW_PLAYING);
        }
        // The current container is the selected window; the single play and sound buttons act on
        // its player.
        BaseLiveView current = activity.playerMap.get(activity.mLiveViewFrameLayout.getCurrentContainer());

        click(activity, R.id.live_play_btn);
        // Stopping finishes within the click, so no wait comes before this check; starting again
        // needs the looper pumped.
        assertEquals(LiveViewEnum.LIVEVIEW_STOP, current.getViewAgent().getStatus());
        click(activity, R.id.live_play_btn);
        idleUntil(current, LiveViewEnum.LIVEVIEW_PLAYING);
        assertEquals(LiveViewEnum.LIVEVIEW_PLAYING, current.getViewAgent().getStatus());

        // With both windows playing, the first press of play-all stops them all and the second
        // starts them all.
        click(activity, R.id.live_play_all_btn);
        for (BaseLiveView player : players) {
            assertEquals(LiveViewEnum.LIVEVIEW_STOP, player.getViewAgent().getStatus());
        }
        click(activity, R.id.live_play_all_btn);
        for (BaseLiveView player : players) {
            idleUntil(player, LiveViewEnum.LIVEVIEW_PLAYING);
            assertEquals(LiveViewEnum.LIVEVIEW_PLAYING, player.getViewAgent().getStatus());
        }

        // The test works from either starting value: with sound on, one click turns the account
        // flag off and mutes the current player, so isMuted equals the old flag; a second click
        // restores both.
        boolean soundWasOn = AccountManager.getInstance().soundEnabled;
        click(activity, R.id.live_sound_btn);
        assertEquals(!soundWasOn, AccountManager.getInstance().soundEnabled);
        assertEquals(soundWasOn, current.isMuted());
        click(activity, R.id.live_sound_btn);
        assertEquals(soundWasOn, AccountManager.getInstance().soundEnabled);
        assertEquals(!soundWasOn, current.isMuted());
    }

    private static void click(MultiLiveViewActivity activity, int id) {
        // performClick runs the listener at once; the idle that follows runs what the listener
        // posted to the main thread.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void snapshotAndRecordWriteFiles() throws Exception {
        MultiLiveViewActivity activity = playingActivity("C10000001");
        BaseLiveView player = activity.playerMap.values().iterator().next();
        // Snapshots go into a folder under the account's image path named by today's date as year,
        // month and day in eight digits; the US locale keeps the digits Latin on any device
        // locale.
        File pictures = new File(AccountManager.getInstance().imagePath, new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
        // Recordings are expected in the same day folder.
        File records = pictures;

        click(activity, R.id.live_capture_btn);
        File picture = waitForFile(pictures, ".jpg");
        Bitmap frame = BitmapFactory.decodeFile(picture.getPath());
        assertTrue(frame.getWidth() > 0);
        // After a capture the screen shows its thumbnail strip.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.realplay_capture_layout).getVisibility());

        click(activity, R.id.live_record_btn);
        // Recording may start after the click returns, so the test waits for it; the three seconds
        // of looper time then give the file content before the second click stops it.
        idleUntil(player::isRecording);
        assertTrue(player.isRecording());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        click(activity, R.id.live_record_btn);
        // Stopping is checked straight after the click; the file can still be growing, which
        // waitForFile allows for.
        assertFalse(player.isRecording());
        File record = waitForFile(records, ".mp4");
        assertTrue(record.length() > 0);
    }

    @Test
    public void savedFilesListTheSnapshotOpenItAndDeleteIt() throws Exception {
        MultiLiveViewActivity activity = playingActivity("C10000001");
        // Same day folder as snapshotAndRecordWriteFiles.
        File day = new File(AccountManager.getInstance().imagePath, new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
        click(activity, R.id.live_capture_btn);
        File picture = waitForFile(day, ".jpg");

        // the capture thumbnail opens the saved files: the day's folder holds the snapshot
        ImagesManagerActivity files = openSavedFiles(activity);
        ListView list = (ListView) files.findViewById(R.id.listView);
        ImagesAdapter adapter = (ImagesAdapter) list.getAdapter();
        // The first folder is today's, and its first image is the snapshot just taken.
        ImagesManagerActivity.FolderItem folder = adapter.folders.get(0);
        // The list shows the day with dots, unlike the folder's eight-digit name.
        assertEquals(new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(new Date()), folder.images.get(0).date);
        assertEquals(picture.getPath(), folder.images.get(0).filePath);
        // The footer's storage figure must differ from the text it would show for zero megabytes.
        assertNotEquals(files.getString(R.string.image_manage_botton, "0.00MB"),
                ((TextView) files.findViewById(R.id.tvMemory)).getText().toString());

        // open it: the detail screen shows the picture; delete: file, row and list entry gone
        list.measure(1080, 1920);
        // Under Robolectric the list has no rows until it is measured and laid out; without these
        // two calls getChildAt(0) returns null.
        list.layout(0, 0, 1080, 1920);
        // The row's thumbnail carries the file path as its tag, which finds the snapshot's view.
        list.getChildAt(0).findViewWithTag(picture.getPath()).performClick();
        Intent[] detailIntent = new Intent[1];
        // The one-cell array lets the lambda hand the started intent out of the wait.
        idleUntil(() -> (detailIntent[0] = shadowOf(files).getNextStartedActivity()) != null);
        ActivityController<ImageDetailActivity> detailController = Robolectric.buildActivity(ImageDetailActivity.class, detailIntent[0]).setup();
        ImageDetailActivity detail = detailController.get();
        assertTrue(((ImageView) detail.findViewById(R.id.image_detail_iv)).getDrawable() != null);
        detail.findViewById(R.id.image_detail_delete_btn).performClick();
        assertFalse(picture.exists());
        assertTrue(detail.isFinishing());
        // Passes the detail screen's result back to the saved-files screen, which is what removes
        // the entry from its adapter.
        shadowOf(files).receiveResult(detailIntent[0], Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertEquals(0, adapter.getCount());
        // The image store is queried by path to check that the row for the deleted file is gone as
        // well.
        android.database.Cursor rows = files.getContentResolver().query(Image.Uris.IMAGE_URI, null, "filePath=?", new String[]{picture.getPath()}, null);
        assertEquals(0, rows.getCount());
        rows.close();
    }

    /** The capture thumbnail opens the saved files; they are listed from the image store. */
    private static ImagesManagerActivity openSavedFiles(MultiLiveViewActivity activity) throws InterruptedException {
        click(activity, R.id.realplay_capture_iv);
        // Pops the intent the click started; the saved-files screen is then built from it.
        Intent filesIntent = shadowOf(activity).getNextStartedActivity();
        ImagesManagerActivity files = Robolectric.buildActivity(ImagesManagerActivity.class, filesIntent).setup().get();
        ImagesAdapter adapter = (ImagesAdapter) ((ListView) files.findViewById(R.id.listView)).getAdapter();
        // The files screen fills its adapter after setup returns, so the caller gets it only once
        // it has at least one folder.
        idleUntil(() -> adapter.getCount() > 0);
        return files;
    }

    /**
     * Opens the screen and waits for every window in turn to reach playing, failing at once if any
     * window doesn't, so later clicks act on live streams.
     */
    private MultiLiveViewActivity playingActivity(String... serials) throws InterruptedException {
        MultiLiveViewActivity activity = open(serials);
        for (BaseLiveView player : activity.playerMap.values()) {
            idleUntil(player, LiveViewEnum.LIVEVIEW_PLAYING);
            assertEquals(LiveViewEnum.LIVEVIEW_PLAYING, player.getViewAgent().getStatus());
        }
        return activity;
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Same ten-second, fifty-millisecond rhythm as the status wait; on timeout it returns and
        // leaves the failure to the caller's assert.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static File waitForFile(File dir, String suffix) throws InterruptedException {
        File[] found = new File[1];
        idleUntil(() -> {
            // listFiles returns null while the folder doesn't exist yet, which counts as no file
            // found.
            File[] files = dir.listFiles((d, name) -> name.endsWith(suffix));
            found[0] = files != null && files.length > 0 ? files[0] : null;
            // The wait ends only on a non-empty file, so a file just created and not yet written
            // is not taken.
            return found[0] != null && found[0].length() > 0;
        });
        // Fails with the folder and the suffix named when nothing came within the time.
        assertTrue("no " + suffix + " in " + dir, found[0] != null);
        return found[0];
    }

    @Test
    public void ptzAsksForTheDeviceKeyThenPressSendsStartAndReleaseStop() throws Exception {
        // The garden camera is reached through the device SDK, which takes the device's key.
        HCNetSDK.DeviceEntry device = HCNetSDK.registerDevice("192.168.1.65", 8000, "admin", "GHIJKL");
        MultiLiveViewActivity activity = playingActivity("C10000002");

        click(activity, R.id.live_ptz_btn);
        ViewGroup panel = (ViewGroup) activity.getFragmentManager()
                .findFragmentById(com.mcu.PeopleFu.R.id.multirealplay_expand_ly).getView();
        View pad = panel.getChildAt(0);
        // Touch positions are taken from the pad's width, so the pad must have its real size
        // first.
        awaitLaidOut(pad);
        // Pressed at the horizontal centre one pixel from the top edge, which the command list
        // below shows is the up direction.
        touch(pad, MotionEvent.ACTION_DOWN, pad.getWidth() / 2f, 1);
        touch(pad, MotionEvent.ACTION_UP, pad.getWidth() / 2f, 1);
        // This first press only asks for the device key; the empty command list confirms nothing
        // moved before the key came back.
        giveTheDeviceKey(activity);
        assertTrue(device.commands.isEmpty());

        touch(pad, MotionEvent.ACTION_DOWN, pad.getWidth() / 2f, 1);
        touch(pad, MotionEvent.ACTION_UP, pad.getWidth() / 2f, 1);
        // The zoom-in key is the first child of the panel's second row.
        View zoomIn = ((ViewGroup) panel.getChildAt(1)).getChildAt(0);
        touch(zoomIn, MotionEvent.ACTION_DOWN, 1, 1);
        touch(zoomIn, MotionEvent.ACTION_UP, 1, 1);

        // Press and release each send a start and a stop, four commands in all.
        idleUntil(() -> device.commands.size() >= 4);
        // Channel 1: up is PTZ command 0, zoom in is 5.
        assertEquals(Arrays.asList("ptz 1 0 start", "ptz 1 0 stop", "ptz 1 5 start", "ptz 1 5 stop"),
                new ArrayList<>(device.commands));
        // commands that went through are not told as failed
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowToast.showedToast(activity.getString(R.string.ptz_operation_failed)));
    }

    @Test
    public void mirrorSendsTheCentreMirrorToTheCamera() throws Exception {
        // The garden camera can mirror its picture; it is reached through the device SDK.
        HCNetSDK.DeviceEntry device = HCNetSDK.registerDevice("192.168.1.65", 8000, "admin", "GHIJKL");
        MultiLiveViewActivity activity = playingActivity("C10000002");
        // The mirror button shows only for a camera that can mirror its picture.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.live_mirror_btn).getVisibility());

        // The first click only asks for the key; the second, with the key in hand, sends the
        // command.
        click(activity, R.id.live_mirror_btn);
        giveTheDeviceKey(activity);
        click(activity, R.id.live_mirror_btn);
        idleUntil(() -> !device.commands.isEmpty());
        // Channel 1: the centre mirror is PTZ command 13.
        assertEquals(Arrays.asList("ptz 1 13 start"), new ArrayList<>(device.commands));
    }

    @Test
    public void landscapeZoomKeySendsStartAndStop() throws Exception {
        HCNetSDK.DeviceEntry device = HCNetSDK.registerDevice("192.168.1.65", 8000, "admin", "GHIJKL");
        MultiLiveViewActivity activity = playingActivity("C10000002");
        click(activity, R.id.live_ptz_btn);
        // Row 0 of the landscape bar holds the PTZ keys; its first child is zoom in.
        View zoomIn = turnToLandscape(activity, 0).getChildAt(0);

        zoomIn.performClick();
        giveTheDeviceKey(activity);
        // A single click after the key sends both the start and the stop, as the asserted list
        // shows.
        zoomIn.performClick();
        idleUntil(() -> device.commands.size() >= 2);
        assertEquals(Arrays.asList("ptz 1 5 start", "ptz 1 5 stop"), new ArrayList<>(device.commands));
    }

    @Test
    public void landscapePtzKeyTakenAwayMidPressStillSendsStop() throws Exception {
        HCNetSDK.DeviceEntry device = HCNetSDK.registerDevice("192.168.1.65", 8000, "admin", "GHIJKL");
        MultiLiveViewActivity activity = playingActivity("C10000002");
        click(activity, R.id.live_ptz_btn);
        turnToLandscape(activity, 0);
        // The zoom key is fetched by id from the landscape ability layout, since the test touches
        // it rather than clicking.
        View zoomIn = activity.findViewById(R.id.ptz_horizontal_ability_layout).findViewById(R.id.ptz_add_btn);
        touch(zoomIn, MotionEvent.ACTION_DOWN, 1, 1);
        touch(zoomIn, MotionEvent.ACTION_UP, 1, 1);
        // The first press and release only ask for the key.
        giveTheDeviceKey(activity);

        // A parent takes the gesture over: the key gets a cancel instead of a release.
        touch(zoomIn, MotionEvent.ACTION_DOWN, 1, 1);
        // Cancel arrives in place of up; the stop must still go out so the camera doesn't keep
        // zooming.
        touch(zoomIn, MotionEvent.ACTION_CANCEL, 1, 1);
        idleUntil(() -> device.commands.size() >= 2);
        assertEquals(Arrays.asList("ptz 1 5 start", "ptz 1 5 stop"), new ArrayList<>(device.commands));
    }

    @Test
    public void landscapeFisheyeKeySetsThePanoramaMode() throws Exception {
        MultiLiveViewActivity activity = playingActivity("C10000003");
        RealPlayPresenter player = (RealPlayPresenter) activity.playerMap.values().iterator().next();
        click(activity, R.id.live_fisheye_btn);
        // The fisheye panel appears after the click's work is posted, so the test waits for its
        // fragment.
        idleUntil(() -> activity.getFragmentManager().findFragmentById(com.mcu.PeopleFu.R.id.multirealplay_expand_ly) != null);

        // Row 1 of the landscape bar holds the fisheye keys; the third one sets mode 2.
        turnToLandscape(activity, 1).getChildAt(2).performClick();
        // Two hundred milliseconds of looper time let the mode change run before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(2, player.getFishEyeCorrectMode());
        assertEquals(LiveViewEnum.LIVEVIEW_PLAYING, player.getViewAgent().getStatus());
    }

    /** Turns the phone: the landscape tool bar shows the open panel's keys (row 0 PTZ, row 1 fisheye). */
    private ViewGroup turnToLandscape(MultiLiveViewActivity activity, int row) {
        // "+land" adds landscape to the current qualifiers, so the change comes only from
        // orientation.
        RuntimeEnvironment.setQualifiers("+land");
        // The activity reference the caller holds is used again afterwards, so later lookups read
        // the same object.
        controller.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup bar = activity.findViewById(R.id.livewview_realplay_capility_layout);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The bar's first child holds one row per panel, and the row index picks which one.
        ViewGroup keys = (ViewGroup) ((ViewGroup) bar.getChildAt(0)).getChildAt(row);
        assertEquals(View.VISIBLE, keys.getVisibility());
        return keys;
    }

    @Test
    public void ptzMoveAtTheEndStopShowsTheLimitBar() throws Exception {
        // The garden camera is turned up as far as it goes.
        HCNetSDK.DeviceEntry device = HCNetSDK.registerDevice("192.168.1.65", 8000, "admin", "GHIJKL");
        // Direction 0, up per the PTZ test above, is marked as at its end on this device.
        device.ptzLimits.add(0);
        MultiLiveViewActivity activity = playingActivity("C10000002");
        // The direction indicator sits in the window's own container, not in the PTZ panel.
        ImageView indicator = activity.playerMap.values().iterator().next().getViewAgent().itemContainer
                .getmRealPlayPtzDirectionIv();

        click(activity, R.id.live_ptz_btn);
        View pad = ((ViewGroup) activity.getFragmentManager()
                .findFragmentById(com.mcu.PeopleFu.R.id.multirealplay_expand_ly).getView()).getChildAt(0);
        awaitLaidOut(pad);
        touch(pad, MotionEvent.ACTION_DOWN, pad.getWidth() / 2f, 1);
        touch(pad, MotionEvent.ACTION_UP, pad.getWidth() / 2f, 1);
        // As in the other PTZ tests, the first press only asks for the key.
        giveTheDeviceKey(activity);
        touch(pad, MotionEvent.ACTION_DOWN, pad.getWidth() / 2f, 1);
        // The indicator's background must come from the top-limit drawable; the shadow keeps the
        // resource id the drawable was created from.
        idleUntil(() -> indicator.getBackground() != null && shadowOf(indicator.getBackground()).getCreatedFromResId()
                == com.mcu.PeopleFu.R.drawable.ptz_top_limit);
        assertEquals(com.mcu.PeopleFu.R.drawable.ptz_top_limit, shadowOf(indicator.getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, indicator.getVisibility());
        // At the end stop the app shows the bar instead of sending the move.
        assertFalse(device.commands.contains("ptz 1 0 start"));
    }

    /**
     * The device key screen a window started for result: the code the cloud sends is typed in and
     * the key handed back to live view.
     */
    private void giveTheDeviceKey(MultiLiveViewActivity activity) throws Exception {
        // Pops the newest start-for-result, which must be the verification-code screen.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DeviceVerifyCodeActivity.class.getName(), asked.intent.getComponent().getClassName());
        DeviceVerifyCodeActivity keyPage = Robolectric.buildActivity(DeviceVerifyCodeActivity.class, asked.intent).setup().get();
        // The cloud sends its code asynchronously, so the code is read only after it appears.
        TestCloud.await("code", () -> cloud.lastCode() != null);
        ((EditText) keyPage.findViewById(R.id.verify_code_et)).setText(cloud.lastCode());
        keyPage.findViewById(R.id.next_btn).performClick();
        // The key screen finishes once the code is accepted, and its result intent is ready then.
        TestCloud.await("key", keyPage::isFinishing);
        // Reusing the original intent lets the shadow match the request code, so live view handles
        // this result as the answer to its request.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(keyPage).getResultIntent());
    }

    /** Lets frames pass until the view has the size its layout gives it, so a touch lands where a user's would. */
    private static void awaitLaidOut(View view) throws InterruptedException {
        idleUntil(() -> {
            // Each round moves the clock by one frame of about sixteen milliseconds so layout
            // passes can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Works only for a view with a fixed pixel height in its layout params; a match-parent
            // or wrap-content value is negative, never equals a measured height, and the final
            // assert then fails after ten seconds.
            return view.getHeight() == view.getLayoutParams().height;
        });
        assertEquals(view.getLayoutParams().height, view.getHeight());
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both zero, so time-based gestures such as a long press
        // never fire from this overload.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled after dispatch because obtain took it from the shared pool.
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void qualityChoiceRestartsTheStreamAtThatLevel() throws Exception {
        // The garden camera's ability string ("0-1-1") has no fluent level.
        MultiLiveViewActivity activity = playingActivity("C10000002");
        RealPlayPresenter player = (RealPlayPresenter) activity.playerMap.values().iterator().next();
        // The garden camera plays at level 1 when opened.
        assertEquals(1, player.getCameraInfo().getVideoLevel());

        click(activity, R.id.live_quality_btn);
        View levels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The balanced button is present but can't be chosen, while HD is offered.
        assertEquals(View.GONE, levels.findViewById(R.id.quality_flunet_btn).getVisibility());
        assertEquals(View.VISIBLE, levels.findViewById(R.id.quality_hd_btn).getVisibility());
        assertFalse(levels.findViewById(R.id.quality_balanced_btn).isEnabled());
        levels.findViewById(R.id.quality_hd_btn).performClick();
        // The wait dialog closes when the level is set, then the window plays again.
        idleUntil(() -> !player.loadingDialog.isShowing() && player.getCameraInfo().getVideoLevel() == 2
                && player.getViewAgent().getStatus() == LiveViewEnum.LIVEVIEW_PLAYING);
        assertFalse(player.loadingDialog.isShowing());
        assertEquals(2, player.getCameraInfo().getVideoLevel());
        assertEquals(LiveViewEnum.LIVEVIEW_PLAYING, player.getViewAgent().getStatus());
    }

    @Test
    public void talkStartsAndStops() throws Exception {
        MultiLiveViewActivity activity = playingActivity("C10000001");
        BaseLiveView player = activity.playerMap.values().iterator().next();

        click(activity, R.id.live_talk_btn);
        // Talk may start after the click returns, and the stop is waited for the same way.
        idleUntil(player::isTalking);
        assertTrue(player.isTalking());
        click(activity, R.id.live_talk_btn);
        idleUntil(() -> !player.isTalking());
        assertFalse(player.isTalking());
    }

    @Test
    public void trafficMeterCountsTheStreamBytes() throws Exception {
        // The counter is read before opening, so only bytes from this stream make it grow.
        long streamFlowBefore = FlowStatistics.getInstance().streamFlow;
        MultiLiveViewActivity activity = playingActivity("C10000001");
        TextView meter = (TextView) activity.findViewById(R.id.realplay_full_flow_rate_tv);

        // The meter ticks every second on the main looper.
        for (int i = 0; i < 4; i++) {
            // The real sleep lets stream threads deliver data; the idle then moves the main looper
            // one second so the meter ticks. Four rounds give four ticks.
            Thread.sleep(600);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // The meter shows a rate in k/s, then a total in MB.
        assertTrue(meter.getText().toString(), meter.getText().toString().matches("\\S+ k/s\\s+\\S+ MB\\s*"));
        // The total must have moved above zero megabytes.
        assertFalse(meter.getText().toString().endsWith("0.00 MB "));
        assertTrue(FlowStatistics.getInstance().streamFlow > streamFlowBefore);
    }

    @Test
    public void playTimeLimitStopsTheWindowAfterTheCountdown() throws Exception {
        // The driveway camera's owner lets a relayed live view run for one second.
        BaseLiveView player = playingActivity("C10000004").playerMap.values().iterator().next();
        // The limit bar belongs to the window's own container.
        View limitBar = player.getViewAgent().itemContainer.getmLimitLayout();

        // The bar appears while the window plays, before the countdown ends.
        idleUntil(() -> limitBar.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, limitBar.getVisibility());
        assertEquals(LiveViewEnum.LIVEVIEW_PLAYING, player.getViewAgent().getStatus());
        // Five seconds later the window stops and the bar goes.
        idleUntil(player, LiveViewEnum.LIVEVIEW_STOP);
        assertEquals(LiveViewEnum.LIVEVIEW_STOP, player.getViewAgent().getStatus());
        // Once the window stops, the bar is hidden again.
        assertEquals(View.GONE, limitBar.getVisibility());
    }

    @Test
    public void fisheyeCameraSwitchesToTheFourWayMode() throws Exception {
        // The back yard camera is a fisheye camera.
        MultiLiveViewActivity activity = playingActivity("C10000003");
        RealPlayPresenter player = (RealPlayPresenter) activity.playerMap.values().iterator().next();

        click(activity, R.id.live_fisheye_btn);
        idleUntil(() -> activity.getFragmentManager().findFragmentById(com.mcu.PeopleFu.R.id.multirealplay_expand_ly) != null);
        ViewGroup modes = (ViewGroup) activity.getFragmentManager()
                .findFragmentById(com.mcu.PeopleFu.R.id.multirealplay_expand_ly).getView();
        // The first key of the fisheye panel sets mode 0.
        modes.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertEquals(0, player.getFishEyeCorrectMode());
        assertEquals(View.VISIBLE, player.getViewAgent().fishEyeView.getVisibility());
        assertEquals(LiveViewEnum.LIVEVIEW_PLAYING, player.getViewAgent().getStatus());
    }

    @Test
    public void unlockFromLiveViewOpensTheIntercomsDoor() throws Exception {
        MultiLiveViewActivity activity = playingActivity("V50000001");

        click(activity, R.id.live_unlock_btn);
        // The result comes back as a toast; the test waits for one and then checks its text.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(com.mcu.PeopleFu.R.string.video_intercom_unlocked),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lanNvrChannelPlaysOverTheDeviceSdk() throws Exception {
        BaseLiveView player = openLanNvrChannel().playerMap.values().iterator().next();
        // A LAN window gets a LocalLiveView instead of a cloud presenter.
        assertTrue(player instanceof LocalLiveView);
        idleUntil(player, LiveViewEnum.LIVEVIEW_PLAYING);
        assertEquals(LiveViewEnum.LIVEVIEW_PLAYING, player.getViewAgent().getStatus());
    }

    @Test
    public void lanTalkStartsAndStopsTheDeviceVoiceTalk() throws Exception {
        // The NVR entry records the talk commands the window sends.
        HCNetSDK.DeviceEntry nvr = HCNetSDK.registerDevice("192.168.1.64", 8000, "admin", "Nvr-1234");
        MultiLiveViewActivity activity = openLanNvrChannel();
        BaseLiveView player = activity.playerMap.values().iterator().next();
        idleUntil(player, LiveViewEnum.LIVEVIEW_PLAYING);

        click(activity, R.id.live_talk_btn);
        idleUntil(player::isTalking);
        assertTrue(player.isTalking());
        click(activity, R.id.live_talk_btn);
        // The player drops talk within the click, while the device's stop command may come later,
        // hence the wait.
        assertFalse(player.isTalking());
        idleUntil(() -> nvr.commands.contains("talk 1 stop"));
        // Only talk commands are compared, so other commands the window sends don't matter.
        assertEquals(Arrays.asList("talk 1 start", "talk 1 stop"), talkCommands(nvr));
    }

    private static List<String> talkCommands(HCNetSDK.DeviceEntry device) {
        List<String> talk = new ArrayList<>();
        // Works on a copy of the commands list, so entries added while the loop runs are not
        // iterated.
        for (String command : new ArrayList<>(device.commands)) {
            if (command.startsWith("talk ")) {
                talk.add(command);
            }
        }
        return talk;
    }

    @Test
    public void lanSnapshotAndRecordAreListedInTheSavedFiles() throws Exception {
        MultiLiveViewActivity activity = openLanNvrChannel();
        BaseLiveView player = activity.playerMap.values().iterator().next();
        idleUntil(player, LiveViewEnum.LIVEVIEW_PLAYING);
        File day = new File(AccountManager.getInstance().imagePath, new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));

        click(activity, R.id.live_capture_btn);
        File picture = waitForFile(day, ".jpg");
        assertTrue(BitmapFactory.decodeFile(picture.getPath()).getWidth() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.realplay_capture_layout).getVisibility());

        click(activity, R.id.live_record_btn);
        // Unlike the cloud window, the LAN window is recording as soon as the click returns.
        assertTrue(player.isRecording());
        // Real time for the recording threads, then looper time before the stop.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        click(activity, R.id.live_record_btn);
        assertFalse(player.isRecording());
        File record = waitForFile(day, ".mp4");
        assertTrue(record.length() > 0);

        List<String> listed = new ArrayList<>();
        // Today's folder in the saved files must list both the snapshot and the recording.
        for (Image image : ((ImagesAdapter) ((ListView) openSavedFiles(activity).findViewById(R.id.listView)).getAdapter()).folders.get(0).images) {
            listed.add(image.filePath);
        }
        assertTrue(listed.toString(), listed.containsAll(Arrays.asList(picture.getPath(), record.getPath())));
    }

    @Test
    public void cloudWindowAlarmOutputsAskForTheDeviceKeyThenAreListedAndSwitched() throws Exception {
        // The garden camera is reached through the device SDK at its addresses.
        HCNetSDK.DeviceEntry device = HCNetSDK.registerDevice("192.168.1.65", 8000, "admin", "GHIJKL");
        // The device reports these two output names, which the output screen must list in this
        // order.
        device.alarmOutputNames = new String[] {"Siren", "Gate"};
        MultiLiveViewActivity activity = playingActivity("C10000002");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.live_alarm_btn).getVisibility());

        // The first click asks for the key; the second opens the output screen.
        click(activity, R.id.live_alarm_btn);
        giveTheDeviceKey(activity);
        click(activity, R.id.live_alarm_btn);
        // A cloud window opens the HcAlarmOutputActivity screen.
        switchTheFirstOutputOnAndOff(activity, HcAlarmOutputActivity.class, device);
    }

    @Test
    public void lanWindowAlarmOutputsAreListedAndSwitched() throws Exception {
        HCNetSDK.DeviceEntry nvr = HCNetSDK.registerDevice("192.168.1.64", 8000, "admin", "Nvr-1234");
        nvr.alarmOutputNames = new String[] {"Siren", "Gate"};
        MultiLiveViewActivity activity = openLanNvrChannel();
        idleUntil(activity.playerMap.values().iterator().next(), LiveViewEnum.LIVEVIEW_PLAYING);

        // A LAN window already has its login, so the click opens the outputs at once with no key
        // step.
        click(activity, R.id.live_alarm_btn);
        switchTheFirstOutputOnAndOff(activity, AlarmOutputActivity.class, nvr);
    }

    @Test
    public void aBackgroundLoginCheckKeepsTheLoginTheAlarmOutputsUse() throws Exception {
        HCNetSDK.registerDevice("192.168.1.65", 8000, "admin", "GHIJKL");
        DeviceInfoEx device = DeviceInfoManager.getInstance().getDeviceInfoEx("C10000002");
        device.setEncryptKey("GHIJKL", false);
        // The login's user id is kept so the test can use it after the recheck.
        int userId = device.login();
        // After the recheck, switching an output with the same user id must still succeed.
        device.recheckLanLogin();
        assertTrue(HCNetSDK.getInstance().NET_DVR_SetAlarmOut(userId, 0, 1));
    }

    /** The outputs screen live view opened lists both outputs, off; the first is switched on, then off. */
    private void switchTheFirstOutputOnAndOff(MultiLiveViewActivity activity, Class<? extends HcAlarmOutputActivity> screen,
            HCNetSDK.DeviceEntry device) throws InterruptedException {
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        // The screen is started for result after the click's work runs, so the test waits for it.
        idleUntil(() -> (opened[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        // The outputs screen must be started with request code 3.
        assertEquals(3, opened[0].requestCode);
        HcAlarmOutputActivity outputs = Robolectric.buildActivity(screen, opened[0].intent).setup().get();
        ListView list = outputs.findViewById(R.id.alarm_output_lv);
        idleUntil(() -> list.getAdapter() != null);
        // The list items are the device's output names.
        assertEquals(Arrays.asList("Siren", "Gate"), Arrays.asList(list.getItemAtPosition(0), list.getItemAtPosition(1)));
        assertFalse(list.isItemChecked(0));

        shadowOf(list).performItemClick(0);
        // Waits both for the device command and for the result intent the screen sets for live
        // view.
        idleUntil(() -> device.commands.contains("alarmout 0 1") && shadowOf(outputs).getResultIntent() != null);
        assertTrue(device.alarmOutputOn[0]);
        // The configs handed back to live view mark the first output as active.
        List<LocalDevice.OutputAlarmConfig> handedBack = shadowOf(outputs).getResultIntent().getParcelableArrayListExtra("OutputAlarmConfigs");
        assertTrue(handedBack.get(0).active);
        shadowOf(list).performItemClick(0);
        // A second click on the same row turns the output off and unticks the row.
        idleUntil(() -> device.commands.contains("alarmout 0 0"));
        assertFalse(device.alarmOutputOn[0]);
        assertFalse(list.isItemChecked(0));
    }

    /** The NVR as the add-device screen stores it (address, login, its channels), opened in live view. */
    private MultiLiveViewActivity openLanNvrChannel() {
        LocalDevice nvr = new LocalDevice();
        // Database id 7 ties the device, its channel and the window's info together; the window's
        // device id is that id as a string.
        nvr.setDbId(7);
        nvr.setName("Office NVR");
        nvr.setAddress("192.168.1.64");
        nvr.setPort(8000);
        nvr.setUserName("admin");
        nvr.setPassword("Nvr-1234");
        nvr.setChannels(Arrays.asList(new LocalChannel(7, "N20000001", 0, 1, "Entrance")));
        // The device is saved before the screen opens, because the window looks it up by database
        // id.
        LocalDeviceManager.getInstance().saveDevice(nvr);
        BaseDmInfo info = new BaseDmInfo();
        info.mDeviceType = 36;
        info.mDeviceDbId = 7;
        info.mDeviceId = "7";
        info.mChannelType = 0;
        info.mChannelNo = 1;
        // Called with no serials, the helper gives an empty list and the other extras, and the
        // list is then replaced with the NVR's one window.
        Intent intent = liveViewIntent();
        intent.putParcelableArrayListExtra("live_view_datas", new ArrayList<>(Arrays.asList(info)));
        controller = Robolectric.buildActivity(MultiLiveViewActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void oneWindowLayoutKeepsOnlyTheShownWindowPlaying() throws Exception {
        MultiLiveViewActivity activity = playingActivity("C10000001", "C10000002");
        // Two windows open in the four-window layout.
        assertEquals(WINDOW_MODE.MODE_FOUR, activity.mLiveViewFrameLayout.getWindowMode());
        BaseLiveView shown = activity.playerMap.get(activity.mLiveViewFrameLayout.getCurrentContainer());

        click(activity, R.id.window_mode_one);
        assertEquals(WINDOW_MODE.MODE_ONE, activity.mLiveViewFrameLayout.getWindowMode());
        for (BaseLiveView player : activity.playerMap.values()) {
            // Only the window shown in the one-window layout keeps playing; the other stops.
            LiveViewEnum expected = player == shown ? LiveViewEnum.LIVEVIEW_PLAYING : LiveViewEnum.LIVEVIEW_STOP;
            idleUntil(player, expected);
            assertEquals(expected, player.getViewAgent().getStatus());
        }
    }

    @Test
    public void swipeShowsTheNextPageOfWindows() throws Exception {
        MultiLiveViewActivity activity = playingActivity("C10000001", "C10000002");
        click(activity, R.id.window_mode_one);
        BaseLiveView first = activity.playerMap.get(activity.mLiveViewFrameLayout.getCurrentContainer());
        LiveViewFrameLayout frame = activity.mLiveViewFrameLayout;
        // Touch coordinates come from the frame's height, so it must be laid out first.
        idleUntil(() -> frame.getWidth() > 0);
        // The user looks at the one window a moment: the window on the next page has been stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // A finger moving left by more than 60 px turns to the next page.
        float y = frame.getHeight() / 2f;
        // The finger goes from 200 to 150 to 50, 150 pixels left in all, past the 60-pixel turn.
        touch(frame, MotionEvent.ACTION_DOWN, 200, y);
        touch(frame, MotionEvent.ACTION_MOVE, 150, y);
        touch(frame, MotionEvent.ACTION_MOVE, 50, y);
        touch(frame, MotionEvent.ACTION_UP, 50, y);
        // Half a second of looper time lets the page turn and the new page's window start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(1, frame.getCurrentPage());
        BaseLiveView second = activity.playerMap.get(frame.getCurrentContainer());
        // The second page shows a different player from the first.
        assertTrue(second != first);
        idleUntil(second, LiveViewEnum.LIVEVIEW_PLAYING);
        assertEquals(LiveViewEnum.LIVEVIEW_PLAYING, second.getViewAgent().getStatus());
        assertEquals(LiveViewEnum.LIVEVIEW_STOP, first.getViewAgent().getStatus());
    }

    @Test
    public void doubleTapShowsThatWindowAlone() throws Exception {
        MultiLiveViewActivity activity = playingActivity("C10000001", "C10000002");
        LiveViewFrameLayout frame = activity.mLiveViewFrameLayout;
        // screenContainers lists the cells in order; index 1 is the second window.
        ScreenItemContainer second = activity.screenContainers.get(1);
        View cell = second.findViewById(R.id.screen_frame_layout);
        idleUntil(() -> cell.getWidth() > 0);
        int[] at = new int[2];
        // Touches go to the frame at positions in its window, ten pixels inside the cell's top
        // left corner.
        cell.getLocationInWindow(at);

        for (int i = 0; i < 2; i++) {
            // Two taps with all event times zero make the double tap.
            touch(frame, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10);
            touch(frame, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10);
        }

        assertEquals(WINDOW_MODE.MODE_ONE, frame.getWindowMode());
        // The tapped cell becomes the current container in the one-window layout.
        assertSame(second, frame.getCurrentContainer());
        BaseLiveView shown = activity.playerMap.get(second);
        for (BaseLiveView player : activity.playerMap.values()) {
            LiveViewEnum expected = player == shown ? LiveViewEnum.LIVEVIEW_PLAYING : LiveViewEnum.LIVEVIEW_STOP;
            idleUntil(player, expected);
            assertEquals(expected, player.getViewAgent().getStatus());
        }
    }

    @Test
    public void longPressDragSwapsTwoWindows() throws Exception {
        MultiLiveViewActivity activity = playingActivity("C10000001", "C10000002");
        LiveViewFrameLayout frame = activity.mLiveViewFrameLayout;
        ScreenItemContainer first = activity.screenContainers.get(0);
        ScreenItemContainer second = activity.screenContainers.get(1);
        idleUntil(() -> first.getWidth() > 0);
        int[] at = new int[2];
        first.findViewById(R.id.screen_frame_layout).getLocationInWindow(at);
        float x = at[0] + 10;
        // Ten pixels inside the first cell's top left corner.
        float y = at[1] + 10;

        // Held still for 300 ms the window comes loose; it is dropped one cell to the right.
        touch(frame, 0, MotionEvent.ACTION_DOWN, x, y);
        touch(frame, 400, MotionEvent.ACTION_MOVE, x, y);
        touch(frame, 500, MotionEvent.ACTION_MOVE, x + first.getWidth(), y);
        touch(frame, 600, MotionEvent.ACTION_UP, x + first.getWidth(), y);

        // The first two cells have swapped places in the list, and each cell's column index
        // follows its new place.
        assertEquals(Arrays.asList(second, first), activity.screenContainers.subList(0, 2));
        assertEquals(1, first.getColumnIndex());
        assertEquals(0, second.getColumnIndex());
    }

    private static void touch(View view, long time, int action, float x, float y) {
        // Down time stays zero while the event time advances, so the gesture sees the hold between
        // events.
        MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backFromTheExpandedFloatWindowKeepsItsWindowsFloating() throws Exception {
        // The channel list holds the float window in its page and a tapped camera is added to it.
        FrameLayout listPage = new FrameLayout(RuntimeEnvironment.getApplication());
        // The manager's frame is put in a plain layout that plays the part of the channel list
        // page.
        listPage.addView(LiveViewManager.INTANCE.liveViewFrameLayout);
        LiveViewManager.INTANCE.addWindowControlList(DeviceInfoManager.getInstance().getDeviceInfoEx("C10000001"),
                Arrays.<ChannelInfo>asList(CameraChannelManager.getInstance().getCamera("C10000001", 1)));
        // The manager holds the float window's players; the first one is the camera just added.
        BaseLiveView floating = LiveViewManager.INTANCE.liveViewItems.get(0);
        idleUntil(floating, LiveViewEnum.LIVEVIEW_PLAYING);

        // Tapping the float window expands it into the live view screen.
        Intent expand = new Intent(RuntimeEnvironment.getApplication(), MultiLiveViewActivity.class);
        // This extra opens the screen on the float window's players instead of new ones.
        expand.putExtra("float_wondow", true);
        controller = Robolectric.buildActivity(MultiLiveViewActivity.class, expand).setup();
        // The screen reuses the float window's player object rather than making a new one.
        assertSame(floating, controller.get().playerMap.values().iterator().next());

        controller.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared so the after-method doesn't pause, stop and destroy this screen again; the float
        // window's player must keep running.
        controller = null;
        assertEquals(Arrays.asList(floating), LiveViewManager.INTANCE.liveViewItems);
        // Going back puts the float window's cell back inside the manager's frame.
        assertSame(LiveViewManager.INTANCE.liveViewFrameLayout, LiveViewManager.INTANCE.screenItemContainers.get(0).getParent());
        idleUntil(floating, LiveViewEnum.LIVEVIEW_PLAYING);
        assertEquals(LiveViewEnum.LIVEVIEW_PLAYING, floating.getViewAgent().getStatus());
        // The manager is a singleton, so its windows are cleared before the next test runs.
        LiveViewManager.INTANCE.clearAll();
    }

    @Test
    public void enlargeStepsTheDigitalZoom() throws Exception {
        MultiLiveViewActivity activity = playingActivity("C10000001");
        BaseLiveView player = activity.playerMap.values().iterator().next();

        click(activity, R.id.live_enlarge_btn);
        // Two clicks give 2.0 and then 4.0.
        assertEquals(2.0f, player.getScale(), 0.001f);
        click(activity, R.id.live_enlarge_btn);
        assertEquals(4.0f, player.getScale(), 0.001f);
    }

    @Test
    public void encryptedCameraAsksForItsKeyUntilTheRightOneIsGiven() throws Exception {
        BaseLiveView player = open("K40000001").playerMap.values().iterator().next();
        // The encrypted camera stops in the encrypted state and asks for its key in a dialog.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(LiveViewEnum.LIVEVIEW_ENCTYPT, player.getViewAgent().getStatus());

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) prompt.findViewById(com.mcu.PeopleFu.R.id.new_password)).setText("WRONG1");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A wrong key closes the prompt and a new one is shown in its place.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != prompt);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again != prompt && again.isShowing());
        // The window stays in the encrypted state until the right key is given.
        assertEquals(LiveViewEnum.LIVEVIEW_ENCTYPT, player.getViewAgent().getStatus());

        ((EditText) again.findViewById(com.mcu.PeopleFu.R.id.new_password)).setText("YZABCD");
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With the right key the window goes on to play.
        idleUntil(player, LiveViewEnum.LIVEVIEW_PLAYING);
        assertEquals(LiveViewEnum.LIVEVIEW_PLAYING, player.getViewAgent().getStatus());
    }
}
