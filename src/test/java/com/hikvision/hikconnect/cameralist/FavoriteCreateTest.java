/*
 * Drives the home camera list and the channel picker against a local cloud server to check
 * favourites from start to finish. startCloud points the account at a newly started server,
 * empties the caches and favourites, and logs in. stop destroys the activities the test built,
 * clears favourites and logs out, so each test starts with no favourites. Each test builds
 * MainTabActivity and waits in loaded until the home list holds the NVR and Front Door. It then
 * clicks through views and follows started intents, calling clearStarted before each click so that
 * getNextStartedActivity returns only that click's screen.
 */
package com.hikvision.hikconnect.cameralist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cloudstandin.CloudServer;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment.ChannelListFragment;
import com.hikvision.hikconnect.devicemgt.mangedevice.FavoriteSettingActivity;
import com.hikvision.hikconnect.liveview.LiveViewManager;
import com.hikvision.hikconnect.liveview.MultiLiveViewActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.IDeviceInfo;
import com.videogo.pre.http.core.RetrofitFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AccountLoginService;
import unnamed.AccountManager;
import unnamed.CameraChannelManager;
import unnamed.CameraListHelper;
import unnamed.ChannelListAdapter;
import unnamed.CloudApiClient;
import unnamed.DeviceChannel;
import unnamed.DeviceGroup;
import unnamed.DeviceInfoManager;
import unnamed.FavoriteManager;

/**
 * A favourite made from the home list: channels picked, named, listed at home and played from there;
 * its settings change it.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteCreateTest {
    /**
     * Local cloud server, started for each test in startCloud and stopped in stop.
     */
    private CloudServer server;
    /**
     * Main screen; each test must build it, because stop destroys it without a null check.
     */
    private ActivityController<MainTabActivity> main;
    /**
     * Channel picker, null until a test opens it; stop destroys it only when it was set.
     */
    private ActivityController<CameraFragmentActivity> picker;

    @Before
    public void startCloud() throws Exception {
        server = CloudServer.start(0);
        // The account's base URL is set to the local server before RetrofitFactory.init() runs, so
        // the factory is set up after the URL is in place.
        AccountManager.defaultUrl = server.url();
        RetrofitFactory.init();
        // Clears the session id left by an earlier test before the login below.
        CloudApiClient.getInstance().setSessionId("");
        // Running camera-list work is waited on first and the cache dropped after, so the lists
        // start empty.
        CameraListHelper.getInstance().waitStop();
        CameraListHelper.getInstance().clearCacheData();
        DeviceInfoManager.getInstance().reset();
        // Drops each cached camera by the device serial of its channel.
        for (CameraInfoEx camera : CameraChannelManager.getInstance().getChannels()) {
            CameraChannelManager.getInstance().removeCameraCache(camera.getDeviceSerial());
        }
        // Closes the live-view windows kept by LiveViewManager, so the play step starts from none.
        LiveViewManager.INTANCE.removeAllView();
        // Clears the handlerActive flag of EventBus's main-thread poster; while that flag is set
        // the poster does not queue a new handler message, so a value left by an earlier test
        // would hold back main-thread events.
        ReflectionHelpers.setField(ReflectionHelpers.getField(EventBus.getDefault(), "mainThreadPoster"),
                "handlerActive", false);
        // Favourites are cleared before login, so only the groups a test adds exist.
        clearFavorites();
        AccountLoginService.getInstance().login("demo", "Demo-1234", null);
        AccountManager.getInstance().setLoggedIn(true);
        AccountManager.getInstance().needRefresh = true;
    }

    @After
    public void stop() {
        if (picker != null) {
            picker.pause().stop().destroy();
        }
        main.pause().stop().destroy();
        // Waits on camera-list work before the favourites are cleared and the server is stopped.
        CameraListHelper.getInstance().waitStop();
        clearFavorites();
        server.stop();
        CloudApiClient.getInstance().setSessionId("");
        AccountManager.getInstance().setLoggedIn(false);
        AccountManager.getInstance().needRefresh = true;
    }

    @Test
    public void pickChannelsNameThemAndPlayTheFavoriteFromTheHomeList() throws Exception {
        // Porch exists first with no channels, so it is a taken name for the naming step and sits
        // at index 0 of the favourites.
        FavoriteManager.getInstance().addGroup("Porch", new ArrayList<unnamed.ChannelInfo>());
        main = Robolectric.buildActivity(MainTabActivity.class).setup();
        ChannelListFragment home = loaded(homeFragment());

        // The home list shows its add-favourite button (without the start-preview bar); it opens the channel picker.
        View add = home.getView().findViewById(R.id.favorite_add_iv);
        assertTrue(add.isShown());
        assertFalse(home.getView().findViewById(R.id.start_preview_tv).isShown());
        // Drops the intents started during setup, so the next one read is the picker's.
        clearStarted();
        add.performClick();
        idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CameraFragmentActivity.class.getName(), intent.getComponent().getClassName());
        // The picker is built from the very intent the click started.
        picker = Robolectric.buildActivity(CameraFragmentActivity.class, intent).setup();
        idle();
        // The picker's list waits for the same devices as the home list.
        ChannelListFragment pick = loaded((ChannelListFragment) picker.get().getFragmentManager()
                .findFragmentById(R.id.camera_list_content));
        ExpandableListView list = expandable(pick);
        ChannelListAdapter adapter = (ChannelListAdapter) list.getExpandableListAdapter();

        // The NVR's box takes its 8 channels, a row of a one-camera device its channel.
        View nvr = adapter.getGroupView(indexOf(adapter, "Office NVR"), false, null, list);
        nvr.findViewById(R.id.select_cb).performClick();
        idle();
        // A group click on a one-camera row selects its single channel, so 8 NVR channels + 1
        // gives the count of 9 on the start button.
        int frontDoor = indexOf(adapter, "Front Door");
        pick.onGroupClick(list, adapter.getGroupView(frontDoor, false, null, list), frontDoor, 0);
        idle();
        // A fresh group view is requested, so the checkbox shows the adapter's current state.
        assertTrue(((CheckBox) adapter.getGroupView(indexOf(adapter, "Office NVR"), false, null, list)
                .findViewById(R.id.select_cb)).isChecked());
        TextView start = (TextView) pick.getView().findViewById(R.id.start_preview_tv);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.scan_add) + "(9)", start.getText().toString());

        // Named: empty and taken names are refused, a new one is saved and the picker closes.
        start.performClick();
        idle();
        // name returns the id of the error prompt that appeared, or 0 once the dialog is accepted.
        assertEquals(R.string.kErrorFavoriteNameNull, name(""));
        assertEquals(R.string.kErrorFavoriteNameExist, name("Porch"));
        // Only a non-empty name that no favourite has is accepted, and accepting it closes the
        // picker.
        assertEquals(0, name("Yard"));
        assertTrue(picker.get().isFinishing());
        // Index 1, because Porch was added first.
        DeviceGroup yard = FavoriteManager.getInstance().getFavorites().get(1);
        assertEquals("Yard", yard.name);
        assertEquals(9, yard.getChannels().size());

        // The home list shows it; opening it plays its channels.
        ExpandableListView homeList = expandable(home);
        ChannelListAdapter homeAdapter = (ChannelListAdapter) homeList.getExpandableListAdapter();
        // indexOf gives -1 for a missing favourite, so row > 0 also fails when Yard is absent from
        // the home adapter.
        int row = homeAdapter.items.indexOf(yard);
        assertTrue(row > 0);
        clearStarted();
        // A group click on the favourite's own row starts playback instead of expanding it.
        home.onGroupClick(homeList, homeAdapter.getGroupView(row, false, null, homeList), row, 0);
        idle();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MultiLiveViewActivity.class.getName(), play.getComponent().getClassName());
        // One window per channel, 9 in all; the ninth, at index 8, is expected to come from device
        // C10000001.
        List<BaseDmInfo> windows = play.getParcelableArrayListExtra("live_view_datas");
        assertEquals(9, windows.size());
        assertEquals("C10000001", windows.get(8).mDeviceId);
        // The defaults of -1 and true mean that a missing extra fails these checks.
        assertEquals(0, play.getIntExtra("is_receive_all_datats", -1));
        assertEquals(false, play.getBooleanExtra("is_support_favorite", true));
    }

    @Test
    public void aFavoritesSettingsAddAndRemoveChannelsRenameAndDeleteIt() throws Exception {
        // Porch starts with one channel on device C10000002, which settings lists as Garden; Yard
        // exists only as a taken name for the rename step.
        DeviceGroup porch = new DeviceGroup("Porch");
        porch.addChannel(new DeviceChannel(-1L, "C10000002", 1, -1L, 1, 0));
        FavoriteManager.getInstance().addGroup(porch);
        FavoriteManager.getInstance().addGroup("Yard", new ArrayList<unnamed.ChannelInfo>());
        main = Robolectric.buildActivity(MainTabActivity.class).setup();
        ChannelListFragment home = loaded(homeFragment());
        ExpandableListView homeList = expandable(home);
        ChannelListAdapter homeAdapter = (ChannelListAdapter) homeList.getExpandableListAdapter();

        // The favourite's settings icon opens its settings: its name and its channel, the Garden camera.
        clearStarted();
        // The settings icon sits inside Porch's group row in the home list.
        homeAdapter.getGroupView(homeAdapter.items.indexOf(porch), false, null, homeList)
                .findViewById(R.id.setting_iv).performClick();
        idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FavoriteSettingActivity.class.getName(), intent.getComponent().getClassName());
        FavoriteSettingActivity settings = Robolectric.buildActivity(FavoriteSettingActivity.class, intent)
                .setup().get();
        assertEquals("Porch", ((EditText) settings.findViewById(R.id.device_name_et)).getText().toString());
        assertEquals(Arrays.asList("Garden"), channels(settings));

        // Add: the picker hides the Garden camera; Front Door is ticked and added.
        settings.findViewById(R.id.add_channel_btn).performClick();
        idle();
        // The picker is started for a result, so its intent is read from the settings activity's
        // shadow, not the application's.
        Intent pickIntent = shadowOf(settings).getNextStartedActivityForResult().intent;
        picker = Robolectric.buildActivity(CameraFragmentActivity.class, pickIntent).setup();
        ChannelListFragment pick = loaded((ChannelListFragment) picker.get().getFragmentManager()
                .findFragmentById(R.id.camera_list_content));
        ExpandableListView list = expandable(pick);
        ChannelListAdapter adapter = (ChannelListAdapter) list.getExpandableListAdapter();
        // Channels already in the favourite are left out of the picker, so Garden is not found.
        assertEquals(-1, indexOf(adapter, "Garden"));
        int frontDoor = indexOf(adapter, "Front Door");
        pick.onGroupClick(list, adapter.getGroupView(frontDoor, false, null, list), frontDoor, 0);
        idle();
        pick.getView().findViewById(R.id.start_preview_tv).performClick();
        idle();
        assertTrue(picker.get().isFinishing());
        // The picker's result code is passed back to settings by hand with null data, because the
        // two activities run under separate controllers.
        shadowOf(settings).receiveResult(pickIntent, shadowOf(picker.get()).getResultCode(), null);
        idle();
        assertEquals(Arrays.asList("Garden", "Front Door"), channels(settings));
        // The change is also stored in FavoriteManager, not only shown: 1 + 1 = 2 channels.
        assertEquals(2, FavoriteManager.getInstance().findGroup(porch.id).getChannels().size());

        // Remove: a tapped channel goes after a confirm.
        ListView channelList = (ListView) settings.findViewById(R.id.channel_list);
        // Position 0 is Garden; the positive button of the confirm dialog removes it.
        channelList.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("Front Door"), channels(settings));

        // Rename: empty and taken names are refused; the home list shows the new one.
        rename(settings, "");
        // Here the name errors appear as toasts, unlike the dialog prompts of the naming step.
        assertEquals(settings.getString(R.string.kErrorFavoriteNameNull), ShadowToast.getTextOfLatestToast());
        rename(settings, "Yard");
        assertEquals(settings.getString(R.string.kErrorFavoriteNameExist), ShadowToast.getTextOfLatestToast());
        rename(settings, "Gate");
        assertEquals("Gate", FavoriteManager.getInstance().findGroup(porch.id).name);
        // The home adapter taken before the rename now gives a row with the new name.
        View row = homeAdapter.getGroupView(homeAdapter.items.indexOf(porch), false, null, homeList);
        assertEquals("Gate", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());

        // Delete: the favourite is gone from the phone and the home list.
        settings.findViewById(R.id.delete_btn).performClick();
        idle();
        assertTrue(settings.isFinishing());
        assertEquals(null, FavoriteManager.getInstance().findGroup(porch.id));
        assertFalse(homeAdapter.items.contains(porch));
    }

    /**
     * Types the name and presses save; the caller reads the outcome from the latest toast or from
     * FavoriteManager.
     */
    private static void rename(FavoriteSettingActivity settings, String name) {
        ((EditText) settings.findViewById(R.id.device_name_et)).setText(name);
        settings.findViewById(R.id.save_btn).performClick();
        idle();
    }

    /** The channel names the settings list. */
    private static List<String> channels(FavoriteSettingActivity settings) {
        ListView list = (ListView) settings.findViewById(R.id.channel_list);
        List<String> names = new ArrayList<String>();
        // Each adapter item is cast to String, the channel name as the settings list holds it.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add((String) list.getAdapter().getItem(i));
        }
        return names;
    }

    /** Types the name in the latest name dialog and confirms: 0 if taken, else the prompt shown. */
    private static int name(String name) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.channel_favorite_nameedit)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // If the latest dialog is still the name dialog, or nothing is showing, no error prompt
        // came up, which means the name was accepted and 0 is returned.
        if (shown == dialog || !shown.isShowing()) {
            return 0;
        }
        String message = shadowOf(shown).getMessage().toString();
        // The prompt's button opens a new name dialog.
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The prompt's message is matched against the two known error strings; any other message
        // gives -1.
        for (int id : new int[] {R.string.kErrorFavoriteNameNull, R.string.kErrorFavoriteNameExist}) {
            if (RuntimeEnvironment.getApplication().getString(id).equals(message)) {
                return id;
            }
        }
        return -1;
    }

    private ChannelListFragment homeFragment() {
        // MainTabActivity hosts each tab as an activity in its LocalActivityManager, keyed by the
        // MainMenu name; the home tab is a CameraListActivity.
        CameraListActivity tab = (CameraListActivity) main.get().getLocalActivityManager()
                .getActivity(MainTabActivity.MainMenu.HOME.name());
        return (ChannelListFragment) tab.getFragmentManager().findFragmentById(R.id.camera_list_content);
    }

    private static ExpandableListView expandable(ChannelListFragment fragment) {
        return (ExpandableListView) fragment.getView().findViewById(android.R.id.list);
    }

    /**
     * Linear search over the adapter rows that skips items that are not IDeviceInfo; returns the
     * first row with a matching device name, or -1.
     */
    private static int indexOf(ChannelListAdapter adapter, String device) {
        for (int i = 0; i < adapter.items.size(); i++) {
            Object item = adapter.items.get(i);
            if (item instanceof IDeviceInfo && device.equals(((IDeviceInfo) item).getName())) {
                return i;
            }
        }
        return -1;
    }

    /** Idles until the list holds the NVR with its 8 channels and its refresh is over. */
    private static ChannelListFragment loaded(ChannelListFragment fragment) throws Exception {
        ChannelListAdapter adapter = (ChannelListAdapter) expandable(fragment).getExpandableListAdapter();
        // Wall-clock deadline of 10000 ms; each round runs the main looper and then sleeps 20 ms
        // so background loading can progress.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            int nvr = indexOf(adapter, "Office NVR");
            if (nvr >= 0 && ((IDeviceInfo) adapter.items.get(nvr)).getChannelCount() == 8 && !fragment.isEditing()
                    && indexOf(adapter, "Front Door") >= 0) {
                return fragment;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    private static void clearFavorites() {
        // Removes each favourite by id; running this in both setup and teardown keeps groups from
        // outliving their test.
        for (DeviceGroup g : FavoriteManager.getInstance().getFavorites()) {
            FavoriteManager.getInstance().removeGroup(g.id);
        }
    }

    private static void clearStarted() {
        // Each call removes one queued intent; the loop ends when the queue is empty and null is
        // returned.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drops the screens started before
        }
    }

    private static void idle() {
        // Runs the tasks due on the main looper; clicks and posted callbacks take effect only
        // after this.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
