/*
 * Drives the main tab's home device list under Robolectric against a CloudServer started on a free
 * local port. It covers logged-out and logged-in layouts, the grouped list and its card mode,
 * adding devices by QR scan, Wi-Fi setup and LAN address, shares, failed loads and retries, live
 * view starts, settings routing, caching and the tab bar. Setup resets the app's process-wide
 * singletons and points the HTTP client at the new server; teardown destroys the tab, waits for
 * the list loader and logs out. Tests act through clicks and then poll with waitFor, which idles
 * the main looper so background loads can post their results.
 */
package com.hikvision.hikconnect.cameralist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cloudstandin.CloudServer;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.channellistfragment.cardchannelfragment.CardChannelFragment;
import com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment.ChannelListFragment;
import com.hikvision.hikconnect.devicelist.AutoWifiConnectingActivity;
import com.hikvision.hikconnect.devicelist.AutoWifiNetConfigActivity;
import com.hikvision.hikconnect.devicelist.ResetDeviceHintActivity;
import com.hikvision.hikconnect.devicelist.ResetDoorBellWifiActiviy;
import com.hikvision.hikconnect.devicelist.SelectDeviceTypeActivity;
import com.hikvision.hikconnect.devicemgt.DeviceSettingActivity;
import com.hikvision.hikconnect.devicemgt.DeviceSettingActivityTest;
import com.hikvision.hikconnect.devicemgt.ShareDeviceSettingActivity;
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity;
import com.hikvision.hikconnect.liveview.LiveViewManager;
import com.hikvision.hikconnect.TestCloud;
import com.hikvision.hikconnect.liveview.MultiLiveViewActivity;
import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;
import com.hikvision.hikconnect.localmgt.LocalMgtActivity;
import com.hikvision.hikconnect.login.LoginActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.message.MessageTabActivity;
import com.hikvision.hikconnect.pre.entraceguard.EntraceGuardMainActivity;
import com.hikvision.hikconnect.pyronix.PyronixSetting;
import com.hikvision.hikconnect.qrcode.QrCodeCaptureActivity;
import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.hikvision.hikconnect.share.ShareReceiveListActivity;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.IDeviceInfo;
import com.videogo.eventbus.MyDeviceDoneEvent;
import com.videogo.eventbus.UpdateDeviceDoneEvent;
import com.videogo.pre.http.api.ShareApi;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.camera.CameraConnectionInfo;
import com.videogo.pre.model.device.DeviceConnectionInfo;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AccountLoginService;
import unnamed.AccountManager;
import unnamed.AppSettings;
import unnamed.BaseLiveView;
import unnamed.CameraChannelManager;
import unnamed.CameraConnectionManager;
import unnamed.CameraListHelper;
import unnamed.CardChannelAdapter;
import unnamed.ChannelListAdapter;
import unnamed.CloudApiClient;
import unnamed.DeviceConnectionManager;
import unnamed.DeviceInfoManager;
import unnamed.GroupHeaderItem;
import unnamed.LocalDeviceManager;

/** The main tab's home list of devices (and its cards), against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CameraListTest {
    /** The account's own devices (two pages of 10) and the one it accepted from another user. */
    private static final String[] DEVICES = {"Front Door", "Garden", "Office NVR", "Alarm Host", "Door Station",
        "Indoor Station", "Back Yard", "Driveway", "Side Gate", "Garage", "Hallway", "Security Panel", "Entrance Hall"};

    /**
     * Not final, because startWithoutDevices swaps in a server with other data.
     */
    private CloudServer server;
    /**
     * Set by homeList; it stays null in a test that never opens the tab, and teardown checks for
     * that.
     */
    private ActivityController<MainTabActivity> main;

    @Before
    public void startCloud() {
        // Port 0 lets the system pick a free port; url() then reports the real address.
        server = CloudServer.start(0);
        pointAt(server);
        // The app's managers are process-wide: forget what an earlier test loaded.
        CloudApiClient.getInstance().setSessionId("");
        AccountManager.getInstance().setLoggedIn(false);
        // Forces the next account read to fetch again instead of using what a previous test left
        // behind.
        AccountManager.getInstance().needRefresh = true;
        // A load an earlier test left running is stopped first.
        CameraListHelper.getInstance().waitStop();
        CameraListHelper.getInstance().clearCacheData();
        DeviceInfoManager.getInstance().reset();
        // Drops each cached camera by its device serial so that an earlier account's channels
        // cannot show up in this test's list.
        for (CameraInfoEx camera : CameraChannelManager.getInstance().getChannels()) {
            CameraChannelManager.getInstance().removeCameraCache(camera.getDeviceSerial());
        }
        LiveViewManager.INTANCE.removeAllView();
        // Multi-select starts off; the one test that needs it switches it on after setup and
        // before the tab opens.
        AppSettings.MULTI_SELECT_LIVE_VIEW.set(false);
        // Robolectric drops the main looper's messages when a test ends; EventBus's main-thread
        // poster would then wait for its dropped message and deliver nothing any more.
        ReflectionHelpers.setField(ReflectionHelpers.getField(EventBus.getDefault(), "mainThreadPoster"),
                "handlerActive", false);
    }

    @After
    public void stop() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        // Waits for the loader before stopping the server, so a load still in flight does not
        // outlive its server.
        CameraListHelper.getInstance().waitStop();
        server.stop();
        // Later test classes start logged out.
        CloudApiClient.getInstance().setSessionId("");
        AccountManager.getInstance().setLoggedIn(false);
        AccountManager.getInstance().needRefresh = true;
    }

    @Test
    public void notLoggedInShowsTheLoginLayoutWhoseButtonOpensLogin() throws Exception {
        // No login has happened here, so the tab opens in the logged-out state.
        View list = homeList().getView();
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_device_notlogin_layout).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.cameralist_layout).getVisibility());

        assertStarts(LoginActivity.class, list.findViewById(R.id.login_tv));
    }

    @Test
    public void loggedInListsTheAccountsDevicesWithChannelsAndMarksAndTheSameAsCards() throws Exception {
        login();
        // loadedList returns only after every page and the NVR's channels have arrived, so the row
        // checks below see the complete list.
        ChannelListAdapter adapter = loadedList();
        List<String> rows = new ArrayList<String>();
        rows.add("#My devices");
        for (String device : DEVICES) {
            rows.add(device);
        }
        // Rows are the header item followed by all 13 names in DEVICES order, for 14 in total.
        assertEquals(rows, names(adapter.items));
        ExpandableListView list = expandable();
        // Office NVR is row 3, after the header, Front Door and Garden; the same position serves
        // the card list further down.
        int nvr = rows.indexOf("Office NVR");
        assertEquals(8, adapter.getChildrenCount(nvr));
        // Child 6 is the NVR's seventh channel, because child positions count from 0.
        assertEquals("Loading Bay", text(adapter.getChildView(nvr, 6, false, null, list), R.id.name_tv));
        View offline = adapter.getGroupView(rows.indexOf("Side Gate"), false, null, list);
        View online = adapter.getGroupView(rows.indexOf("Garden"), false, null, list);
        // The name colour is what the test reads to tell offline devices (colour c5) from online
        // ones (text_black).
        assertEquals(color(R.color.c5), ((TextView) offline.findViewById(R.id.name_tv)).getCurrentTextColor());
        assertEquals(color(R.color.text_black), ((TextView) online.findViewById(R.id.name_tv)).getCurrentTextColor());
        View shared = adapter.getGroupView(rows.indexOf("Entrance Hall"), false, null, list);
        // The share hint appears only on a device received from another account and is hidden on
        // the account's own devices.
        assertEquals("From: landlord", text(shared, R.id.share_hint));
        assertEquals(View.GONE, online.findViewById(R.id.share_hint).getVisibility());

        // The camera mode button shows the same devices as cards.
        home().findViewById(R.id.camera_mode_iv).performClick();
        idle();
        ListView cardList = ((PullToRefreshListView) ((CardChannelFragment) listFragment()).getView()
                .findViewById(R.id.cameralist_lv)).getRefreshableView();
        // The pull-to-refresh list may wrap its adapter in a HeaderViewListAdapter when it has
        // headers, so it is unwrapped before the card adapter is reached.
        android.widget.ListAdapter wrapped = cardList.getAdapter();
        CardChannelAdapter cards = (CardChannelAdapter) (wrapped instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) wrapped).getWrappedAdapter() : wrapped);
        List<Object> cardItems = new ArrayList<Object>();
        for (int i = 0; i < cards.getCount(); i++) {
            cardItems.add(cards.getItem(i));
        }
        // Cards hold the same items in the same order as the grouped list, so row indexes also
        // serve as card positions.
        assertEquals(rows, names(cardItems));
        View nvrCard = cards.getView(nvr, null, cardList);
        // The NVR card lays out one child view per channel, which gives 8.
        assertEquals(8, ((LinearLayout) nvrCard.findViewById(R.id.card_channel_layout)).getChildCount());
        assertEquals("From: landlord", text(cards.getView(rows.indexOf("Entrance Hall"), null, cardList), R.id.card_tip_tv));
        assertEquals(color(R.color.c5), ((TextView) cards.getView(rows.indexOf("Side Gate"), null, cardList)
                .findViewById(R.id.card_name_tv)).getCurrentTextColor());
    }

    @Test
    public void scanningADeviceCodeFromTheAddIconAddsItToTheList() throws Exception {
        login();
        final ChannelListAdapter adapter = loadedList();
        Intent scan = assertStarts(QrCodeCaptureActivity.class, home().findViewById(R.id.myAddCamera));
        final QrCodeCaptureActivity qr = Robolectric.buildActivity(QrCodeCaptureActivity.class, scan).setup().get();

        // Refused: a wrong code, an unknown serial, a device of the list; the screen reads on.
        assertScanToast(qr, "C90000001\nWRONGX", R.string.qrcode_wrong_verify_code);
        assertScanToast(qr, "X00000009\nABCDEF", R.string.qrcode_device_not_exist);
        assertScanToast(qr, "C10000001\nABCDEF", R.string.qrcode_device_added_already);
        // A code with a leading link line, then serial, verify code and model, is accepted; the
        // scanner finishes and the new device "Shed" is listed first, at index 1 right after the
        // header.
        show(qr, "https://example.com\nC90000001\nSHEDCM\nIPC-D1");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return qr.isFinishing() && names(adapter.items).get(1).equals("Shed");
            }
        });
    }

    @Test
    public void anOfflineDeviceGoesOnToItsKindTheResetAndWifiStepsAndIsAddedOnceOnline() throws Exception {
        login();
        final ChannelListAdapter adapter = loadedList();
        Intent scan = assertStarts(QrCodeCaptureActivity.class, home().findViewById(R.id.myAddCamera));
        final QrCodeCaptureActivity qr = Robolectric.buildActivity(QrCodeCaptureActivity.class, scan).setup().get();
        // A code for a device that is not yet online leads to a device-kind picker instead of a
        // direct add.
        show(qr, "B90000002\nBELLDR");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return qr.isFinishing();
            }
        });
        final SelectDeviceTypeActivity kinds = DeviceSettingActivityTest.start(qr, SelectDeviceTypeActivity.class);
        // Grid item 1 is the kind whose steps pass through the reset hint and the doorbell Wi-Fi
        // reset screen; that screen names it "Doorbell".
        shadowOf((GridView) kinds.findViewById(R.id.device_type_gv)).performItemClick(1);
        ResetDeviceHintActivity hint = DeviceSettingActivityTest.start(kinds, ResetDeviceHintActivity.class);
        hint.findViewById(R.id.btnReset).performClick();
        ResetDoorBellWifiActiviy doorbell = DeviceSettingActivityTest.start(hint, ResetDoorBellWifiActiviy.class);
        assertEquals("Doorbell", text(doorbell.getWindow().getDecorView(), R.id.device_name_tv));
        DeviceSettingActivityTest.clickBound(doorbell.findViewById(R.id.reset_tv));
        AutoWifiNetConfigActivity setup = DeviceSettingActivityTest.start(doorbell, AutoWifiNetConfigActivity.class);
        type(setup, R.id.wifi_ssid_et, "Home");
        type(setup, R.id.wifi_password_et, "Home-1234");
        setup.findViewById(R.id.next_btn).performClick();
        final AutoWifiConnectingActivity connecting = DeviceSettingActivityTest.start(setup, AutoWifiConnectingActivity.class);
        // The server reports the device online, which closes the connecting screen and the kind
        // picker and lists the device first.
        TestCloud.standIn(server, "/standin/device", "deviceSerial=B90000002&event=online");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return connecting.isFinishing() && kinds.isFinishing() && names(adapter.items).get(1).equals("Doorbell");
            }
        });
    }

    @Test
    public void noDevicesShowsTheAddButtonsAndALanDeviceIsAddedByAddressAfterItsLoginAndEdited() throws Exception {
        // Clearing the LAN-device singleton keeps devices saved by earlier tests out of this one;
        // it is cleared again at the end so the one added here does not leak.
        ReflectionHelpers.setStaticField(LocalDeviceManager.class, "instance", null);
        startWithoutDevices();
        final View list = homeList().getView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.findViewById(R.id.no_device_login_layout).getVisibility() == View.VISIBLE;
            }
        });
        Intent scan = assertStarts(QrCodeCaptureActivity.class, list.findViewById(R.id.add_device_iv));
        // The empty-list scan button tells the scanner which kind of code to expect through this
        // extra.
        assertEquals("scan_device_info", scan.getStringExtra("scan_device_qrcode_type"));

        Intent add = assertStarts(AddDeiceHomeActivity.class, list.findViewById(R.id.add_local_tv));
        final AddDeiceHomeActivity page = Robolectric.buildActivity(AddDeiceHomeActivity.class, add).setup().get();
        // Saving with no address is refused locally with a toast, before any login is tried.
        page.findViewById(R.id.save_btn).performClick();
        assertEquals(page.getString(R.string.lan_device_address_empty), ShadowToast.getTextOfLatestToast());
        type(page, R.id.address_et, "192.168.1.64");
        type(page, R.id.password_et, "wrong");
        page.findViewById(R.id.save_btn).performClick();
        // The device login fails with the wrong password, and its error text is shown as a toast
        // while the page stays open.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Incorrect user name or password (1)".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        type(page, R.id.password_et, "Nvr-1234");
        type(page, R.id.device_name_et, "Office recorder");
        page.findViewById(R.id.save_btn).performClick();
        // The list layout replaces the empty layout only once a device exists, so the adapter is
        // read after the save.
        final ChannelListAdapter adapter = (ChannelListAdapter) expandable().getExpandableListAdapter();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return page.isFinishing() && names(adapter.items).contains("Office recorder");
            }
        });
        assertEquals(View.VISIBLE, list.findViewById(R.id.cameralist_layout).getVisibility());
        int row = names(adapter.items).indexOf("Office recorder");
        // The LAN device at that address reports 8 channels, which become its child rows.
        assertEquals(8, adapter.getChildrenCount(row));

        // Its settings icon edits it.
        View settings = adapter.getGroupView(row, false, null, expandable()).findViewById(R.id.setting_iv);
        // The settings icon of a LAN device opens the same add page, pre-filled for editing.
        Intent edit = assertStarts(AddDeiceHomeActivity.class, settings);
        final AddDeiceHomeActivity editor = Robolectric.buildActivity(AddDeiceHomeActivity.class, edit).setup().get();
        type(editor, R.id.device_name_et, "Back office");
        editor.findViewById(R.id.save_btn).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return editor.isFinishing() && names(adapter.items).contains("Back office");
            }
        });
        // Exactly one LAN device remains, so saving the edit renamed the entry instead of adding a
        // second one.
        assertEquals(1, LocalDeviceManager.getInstance().getLocalDevices().size());
        ReflectionHelpers.setStaticField(LocalDeviceManager.class, "instance", null);
    }

    @Test
    public void anAcceptedShareIsListedAtOnce() throws Exception {
        login();
        final ChannelListAdapter adapter = loadedList();
        // The share header appears once the cloud reports a share offered to the account, which
        // happens after the list loads.
        final View head = home().findViewById(R.id.extraHeadShare);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return head.getVisibility() == View.VISIBLE;
            }
        });
        Intent shares = assertStarts(ShareReceiveListActivity.class, head);
        // The offered-share list is reached by child position inside the content frame: first
        // child of its first child.
        final ListView offered = (ListView) ((FrameLayout) ((FrameLayout) Robolectric.buildActivity(
                ShareReceiveListActivity.class, shares).setup().get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return offered.getAdapter().getCount() == 1;
            }
        });
        offered.getAdapter().getView(0, null, offered).findViewById(R.id.accept).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // No pull or reload is done here; accepting alone has to bring the device into the
                // list.
                return names(adapter.items).contains("Neighbour Porch");
            }
        });
    }

    @Test
    public void loadFailureShowsTheFailedLayoutAndRetryReloads() throws Exception {
        login();
        // Nothing listens on port 1 of the loopback address, so the connection is refused and the
        // load fails quickly.
        AccountManager.defaultUrl = "http://127.0.0.1:1";
        final View list = homeList().getView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.findViewById(R.id.get_device_fail_layout).getVisibility() == View.VISIBLE;
            }
        });
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to get the devices"));

        // The working address is restored before retry, so the retry's reload succeeds.
        AccountManager.defaultUrl = server.url();
        list.findViewById(R.id.retry_btn).performClick();
        ChannelListAdapter adapter = loadedList();
        assertEquals(View.VISIBLE, list.findViewById(R.id.cameralist_layout).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.get_device_fail_layout).getVisibility());
        // devices() skips the header, so all 13 devices count and nothing else does.
        assertEquals(DEVICES.length, devices(adapter.items).size());
    }

    @Test
    public void aFailedLoadOfTheCardsShowsTheFailedLayoutInsteadOfTheCards() throws Exception {
        login();
        // The address is broken before the tab opens, so the first load already fails, in list
        // mode, before the switch to cards.
        AccountManager.defaultUrl = "http://127.0.0.1:1";
        homeList();
        home().findViewById(R.id.camera_mode_iv).performClick();
        idle();
        final View cards = listFragment().getView();
        // No device loaded: its refresh button loads again, and fails again.
        cards.findViewById(R.id.refresh_layout).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return cards.findViewById(R.id.get_device_fail_layout).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, cards.findViewById(R.id.cameralist_layout).getVisibility());
    }

    @Test
    public void pullToRefreshReloadsTheSecondPageIsListedAndTheShareBadgeCounts() throws Exception {
        login();
        final ChannelListAdapter adapter = loadedList();
        // Hallway and the panel are on the account's second page of 10.
        assertTrue(names(adapter.items).containsAll(java.util.Arrays.asList("Hallway", "Security Panel")));
        final View home = home().getWindow().getDecorView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return home.findViewById(R.id.extraHeadShare).getVisibility() == View.VISIBLE;
            }
        });
        // The badge counts the one share offered to the account.
        assertEquals("1", text(home, R.id.share_count_tv));

        // The offered share is accepted elsewhere: a pull down shows its device and the badge goes.
        RetrofitFactory.getRetrofit().create(ShareApi.class).acceptShare("share-1").toBlocking().single();
        pullDown(listFragment().getView().findViewById(R.id.cameralist_elv));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return names(adapter.items).contains("Neighbour Porch")
                        && home.findViewById(R.id.extraHeadShare).getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void tappingAChannelOrADeviceStartsItsLiveView() throws Exception {
        login();
        ChannelListAdapter adapter = loadedList();
        ExpandableListView list = expandable();
        int nvr = names(adapter.items).indexOf("Office NVR");
        // Child 2 is the NVR's third channel, so the live view gets channel number 3; child
        // positions count from 0 and channel numbers from 1.
        Intent channel = startedBy(list, nvr, 2);
        assertLiveView(channel, "N20000001", 3);

        int frontDoor = names(adapter.items).indexOf("Front Door");
        // Passing -1 taps the device row itself; a single-camera device then plays channel 1.
        Intent camera = startedBy(list, frontDoor, -1);
        assertLiveView(camera, "C10000001", 1);
        // The screen it starts plays the camera.
        MultiLiveViewActivity live = Robolectric.buildActivity(MultiLiveViewActivity.class, camera).setup().get();
        // The player windows are read from the activity's playerMap field; a single camera gives
        // one window, and await polls until it reaches the playing state.
        Map<?, BaseLiveView> windows = ReflectionHelpers.getField(live, "playerMap");
        BaseLiveView window = windows.values().iterator().next();
        TestCloud.await("playing", () -> window.getViewAgent().getStatus() == LiveViewEnum.LIVEVIEW_PLAYING);
        // Finishing the screen stops the player before teardown.
        live.finish();
    }

    @Test
    public void theDoorStationsDoorButtonOpensItsDoorScreens() throws Exception {
        login();
        ChannelListAdapter adapter = loadedList();
        View row = adapter.getGroupView(names(adapter.items).indexOf("Door Station"), false, null, expandable());
        // On the door station row, the red dot view serves as the door button and is visible.
        assertEquals(View.VISIBLE, row.findViewById(R.id.red_dot_iv).getVisibility());
        Intent door = assertStarts(EntraceGuardMainActivity.class, row.findViewById(R.id.red_dot_iv));
        assertEquals("K40000001", door.getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
    }

    @Test
    public void multiSelectTakesUpTo16ChannelsAndStartsThemTogether() throws Exception {
        // Multi-select is switched on before the tab opens, so taps on device rows select channels
        // instead of starting a live view.
        AppSettings.MULTI_SELECT_LIVE_VIEW.set(true);
        login();
        ChannelListAdapter adapter = loadedList();
        ExpandableListView list = expandable();
        List<String> rows = names(adapter.items);
        ChannelListFragment fragment = (ChannelListFragment) listFragment();
        // The devices are tapped in this order so that the 16-channel limit is reached before
        // Entrance Hall, the last one: no slots remain, a toast says why, and its channel stays
        // unchecked.
        for (String device : new String[] {"Office NVR", "Front Door", "Garden", "Back Yard", "Driveway", "Garage",
            "Hallway", "Door Station", "Indoor Station", "Entrance Hall"}) {
            int group = rows.indexOf(device);
            // The fragment's group-click handler is called directly, and the looper is idled after
            // each tap so each selection settles before the next.
            fragment.onGroupClick(list, adapter.getGroupView(group, false, null, list), group, 0);
            idle();
        }
        assertEquals(0, LiveViewManager.INTANCE.getRemainCount());
        assertEquals("Up to 16 channels can be played at once", ShadowToast.getTextOfLatestToast());
        assertFalse(((IDeviceInfo) adapter.items.get(rows.indexOf("Entrance Hall"))).getChannelList().get(0).isChecked());

        // The play bar starts every selected channel on one screen; the extra name is used as the
        // app spells it.
        Intent together = assertStarts(MultiLiveViewActivity.class, fragment.getView().findViewById(R.id.play_flow_layout));
        assertTrue(together.getBooleanExtra("float_wondow", false));
    }

    @Test
    public void theSettingsIconOpensTheSettingsScreenOfTheDevicesType() throws Exception {
        login();
        ChannelListAdapter adapter = loadedList();
        ExpandableListView list = expandable();
        List<String> rows = names(adapter.items);
        // Each case holds the row name, the settings screen expected for that device type, and the
        // serial passed as the device id.
        String[][] cases = {{"Garden", DeviceSettingActivity.class.getName(), "C10000002"},
            {"Entrance Hall", ShareDeviceSettingActivity.class.getName(), "C80000001"},
            {"Security Panel", PyronixSetting.class.getName(), "P60000001"}};
        for (String[] c : cases) {
            View row = adapter.getGroupView(rows.indexOf(c[0]), false, null, list);
            Intent settings = assertStartsClass(c[1], row.findViewById(R.id.setting_iv));
            assertEquals(c[2], settings.getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
        }
    }

    @Test
    public void aReceivedDevicesSettingsShowItsNameSerialSharerAndPlaybackPermission() throws Exception {
        login();
        ChannelListAdapter adapter = loadedList();
        View row = adapter.getGroupView(names(adapter.items).indexOf("Entrance Hall"), false, null, expandable());
        Intent intent = assertStarts(ShareDeviceSettingActivity.class, row.findViewById(R.id.setting_iv));
        final ShareDeviceSettingActivity page = Robolectric.buildActivity(ShareDeviceSettingActivity.class, intent)
                .setup().get();
        // The sharer arrives later than the page, so the test polls until that field has text.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The sharer is shown once the cloud lists the devices shared with the account.
                return text(page.getWindow().getDecorView(), R.id.share_owner_tv).length() > 0;
            }
        });
        assertEquals("Entrance Hall", text(page.getWindow().getDecorView(), R.id.device_name_tv));
        assertEquals("Serial number: C80000001", text(page.getWindow().getDecorView(), R.id.device_serial_tv));
        assertEquals("From: landlord", text(page.getWindow().getDecorView(), R.id.share_owner_tv));
        ListView cameras = (ListView) page.findViewById(R.id.camera_list);
        // The received device has a single camera row, showing its name and its playback
        // permission.
        assertEquals(1, cameras.getAdapter().getCount());
        View camera = cameras.getAdapter().getView(0, null, cameras);
        assertEquals("Entrance Hall", text(camera, android.R.id.text1));
        assertEquals(page.getString(R.string.share_playback_allowed), text(camera, android.R.id.text2));
        // A serial the device cache does not hold (the process started again on this screen) closes it.
        assertTrue(Robolectric.buildActivity(ShareDeviceSettingActivity.class,
                new Intent().putExtra("com.videogo.EXTRA_DEVICE_ID", "C89999999")).setup().get().isFinishing());
    }

    @Test
    public void aMoreRequestWhileTheSharedListLoadsFetchesNoSharedPageTwice() throws Exception {
        login();
        // The server's own handler is taken from its routes map and wrapped: each pageStart asked
        // for is recorded, and the request is passed on so replies stay the same.
        final CloudServer.Handler shares = ((Map<String, CloudServer.Handler>) ReflectionHelpers.getField(server,
                "routes")).get("/api/camera/share");
        // A Vector, because the handler runs on server threads while the test thread reads the
        // size.
        final List<Object> sharePages = new java.util.Vector<Object>();
        server.legacy("/api/camera/share", r -> {
            sharePages.add(r.param("pageStart"));
            return shares.handle(r);
        });
        // This subscriber asks for more as soon as the own list is done; sharedDoneAfter records
        // that the last shared page arrived after that request.
        MoreOnOwnListDone more = new MoreOnOwnListDone();
        EventBus.getDefault().register(more);
        try {
            // The second own page loads on a pool thread and the shared list follows on it.
            CameraListHelper.getInstance().getAllCameraList();
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return more.sharedDoneAfter;
                }
            });
        } finally {
            // Unregistering in finally keeps this subscriber from hearing events in later tests
            // even when the wait times out.
            EventBus.getDefault().unregister(more);
        }
        // One shared-list request in all: the extra request made while the shared list loaded did
        // not fetch it again.
        assertEquals(1, sharePages.size());
    }

    /** Asks for more as the own list finishes, as a scroll to the list's end can while the shared list follows. */
    public static final class MoreOnOwnListDone {
        /**
         * Volatile, because events are handled on the loader's thread while waitFor reads the
         * flags from the test thread.
         */
        volatile boolean asked;
        volatile boolean sharedDoneAfter;

        public void onEvent(MyDeviceDoneEvent event) throws Exception {
            CameraListHelper.getInstance().getMoreCameraList();
            asked = true;
        }

        public void onEvent(UpdateDeviceDoneEvent event) {
            // The |= keeps the flag true once set; it counts only a last shared page that arrives
            // after the more request.
            sharedDoneAfter |= asked && event.isLastPage;
        }
    }

    @Test
    public void theTabsSwitchBetweenHomeMessagesAndMore() throws Exception {
        login();
        AppSettings.userMode.set(1);
        loadedList();
        MainTabActivity tabs = main.get();
        tabs.findViewById(R.id.tab_message_layout).performClick();
        assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof MessageTabActivity);
        tabs.findViewById(R.id.tab_more_layout).performClick();
        assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof LocalMgtActivity);
        // The tab that is current is disabled, so tapping it again does nothing.
        assertFalse(tabs.findViewById(R.id.tab_more_layout).isEnabled());
        tabs.findViewById(R.id.tab_myvstone_layout).performClick();
        assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof CameraListActivity);
        assertEquals(View.VISIBLE, home().getWindow().getDecorView().getVisibility());
    }

    @Test
    public void loadedDevicesAndCamerasAreCachedAndReadBackAfterARestart() throws Exception {
        login();
        loadedList();
        // A new process: the open stores are gone, only their files remain.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(Realm.class, "OPEN")).clear();

        List<String> serials = new ArrayList<String>();
        for (DeviceConnectionInfo device : DeviceConnectionManager.getInstance().local()) {
            serials.add(device.getDeviceSerial());
        }
        assertTrue(serials.containsAll(java.util.Arrays.asList("C10000001", "N20000001", "P60000001", "C80000001")));
        // One cached record per device, so the count equals the 13 listed devices.
        assertEquals(DEVICES.length, serials.size());
        List<Integer> channels = new ArrayList<Integer>();
        for (CameraConnectionInfo camera : CameraConnectionManager.getInstance("N20000001").local()) {
            assertEquals("N20000001", camera.getDeviceSerial());
            channels.add(camera.getChannelNo());
        }
        // Every cached camera for the NVR has its serial, and the channel numbers run up to 8.
        assertEquals(8, channels.size());
        assertTrue(channels.contains(8));
    }

    // ---------------------------------------------------------------- helpers

    /** The stand-in restarted with an account that has no devices, logged in. */
    private void startWithoutDevices() throws Exception {
        // The running server is stopped first, because the new one loads other data.
        server.stop();
        // The data file is chosen through a system property read when the server starts; clearing
        // it in finally makes later starts use the default data again.
        System.setProperty("cloud.data", "src/test/resources/cloudstandin/no-devices.json");
        try {
            server = CloudServer.start(0);
        } finally {
            System.clearProperty("cloud.data");
        }
        pointAt(server);
        login();
    }

    /** Shows the camera a picture of the QR code holding the text (an NV21 preview frame). */
    private static void show(QrCodeCaptureActivity qr, String text) throws Exception {
        // Frame: 640x480 luma bytes plus half as much for chroma, which is 460800 bytes in NV21;
        // it is filled with 255 as a white background. The 300x300 code is drawn into the luma
        // plane at offset x 170, y 90, which centres it because (640-300)/2 is 170 and (480-300)/2
        // is 90; dark modules are written as 0.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        byte[] frame = new byte[640 * 480 * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                frame[(y + 90) * 640 + x + 170] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        // The frame is handed straight to the activity's camera preview callback, as if the camera
        // had captured it.
        shadowOf((Camera) ReflectionHelpers.getField(qr, "camera")).invokePreviewCallback(frame);
    }

    private static void assertScanToast(final QrCodeCaptureActivity qr, String code, int message) throws Exception {
        final String expected = qr.getString(message);
        show(qr, code);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The wait also covers the checking dialog closing, so the next code is not shown
                // while a lookup is still running.
                return expected.equals(ShadowToast.getTextOfLatestToast()) && !qr.isWaitingDialogShowing();
            }
        });
        // The toast is reset so that the next case cannot match this one's message.
        ShadowToast.reset();
        assertFalse(qr.isFinishing());
    }

    private static void type(android.app.Activity page, int field, String text) {
        ((EditText) page.findViewById(field)).setText(text);
    }

    private static void pointAt(CloudServer cloud) {
        AccountManager.defaultUrl = cloud.url();
        RetrofitFactory.init();
    }

    private static void login() throws Exception {
        // This logs in against the server and then marks the account logged in, for the managers
        // that check that flag.
        AccountLoginService.getInstance().login("demo", "Demo-1234", null);
        AccountManager.getInstance().setLoggedIn(true);
    }

    /** Opens the main tab; its home tab shows the device list. */
    private ChannelListFragment homeList() {
        // setup() takes the tab through create, start and resume; idling then runs the posted work
        // that attaches the home fragment.
        main = Robolectric.buildActivity(MainTabActivity.class).setup();
        idle();
        return (ChannelListFragment) listFragment();
    }

    private CameraListActivity home() {
        // The home screen is the local activity registered under the HOME menu entry's name.
        return (CameraListActivity) main.get().getLocalActivityManager().getActivity(MainTabActivity.MainMenu.HOME.name());
    }

    private android.app.Fragment listFragment() {
        return home().getFragmentManager().findFragmentById(R.id.camera_list_content);
    }

    private ExpandableListView expandable() {
        return (ExpandableListView) listFragment().getView().findViewById(android.R.id.list);
    }

    /** Opens the home list and waits until every page is loaded and the refresh is over. */
    private ChannelListAdapter loadedList() throws Exception {
        // An already open tab is reused, so tests that opened it themselves keep their instance.
        if (main == null) {
            homeList();
        }
        final ChannelListAdapter adapter = (ChannelListAdapter) expandable().getExpandableListAdapter();
        final ChannelListFragment list = (ChannelListFragment) listFragment();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                List<IDeviceInfo> devices = devices(adapter.items);
                // The wait ends once there are at least 13 devices, no refresh is running, and the
                // NVR has 8 channels. The NVR's device index is its row index minus 1, because the
                // header is the only non-device row before it: row 3 gives device 2.
                return devices.size() >= DEVICES.length && !list.isEditing()
                        && devices.get(names(adapter.items).indexOf("Office NVR") - 1).getChannelCount() == 8;
            }
        });
        return adapter;
    }

    private static List<IDeviceInfo> devices(List<Object> items) {
        List<IDeviceInfo> devices = new ArrayList<IDeviceInfo>();
        for (Object item : items) {
            if (item instanceof IDeviceInfo) {
                devices.add((IDeviceInfo) item);
            }
        }
        return devices;
    }

    private static List<String> names(List<Object> items) {
        List<String> names = new ArrayList<String>();
        for (Object item : items) {
            // Headers appear as "#" plus the title, devices by name, and any other item by its
            // class's simple name, so every item shows up in the list.
            names.add(item instanceof GroupHeaderItem ? "#" + ((GroupHeaderItem) item).title
                    : item instanceof IDeviceInfo ? ((IDeviceInfo) item).getName() : item.getClass().getSimpleName());
        }
        return names;
    }

    /** Taps the channel (or with channel -1 the device row) and answers the screen it started. */
    private Intent startedBy(ExpandableListView list, int group, int channel) {
        // The started-activity queue is emptied first, so the activity returned below is the one
        // this tap started.
        clearStarted();
        if (channel < 0) {
            View row = list.getExpandableListAdapter().getGroupView(group, false, null, list);
            ((ChannelListFragment) listFragment()).onGroupClick(list, row, group, 0);
        } else {
            list.expandGroup(group);
            // After expanding the group, the child's packed position is turned into its flat list
            // position, which is what performItemClick expects.
            int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, channel));
            list.performItemClick(null, flat, 0);
        }
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertLiveView(Intent intent, String serial, int channelNo) {
        assertEquals(MultiLiveViewActivity.class.getName(), intent.getComponent().getClassName());
        List<BaseDmInfo> windows = intent.getParcelableArrayListExtra("live_view_datas");
        assertEquals(1, windows.size());
        assertEquals(serial, windows.get(0).mDeviceId);
        assertEquals(channelNo, windows.get(0).mChannelNo);
    }

    private static Intent assertStarts(Class<?> screen, View button) {
        return assertStartsClass(screen.getName(), button);
    }

    /** Clicks the view and checks the screen it started. */
    private static Intent assertStartsClass(String screen, View button) {
        clearStarted();
        button.performClick();
        idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen, started.getComponent().getClassName());
        return started;
    }

    private static void clearStarted() {
        // Drains the queue until it answers null.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drops the screens started before
        }
    }

    /** A finger pull from the top of the list down past the refresh distance. */
    private static void pullDown(View view) {
        // The first small move starts a drag; the jump to y 900 goes past the refresh distance,
        // and the up event there releases it to trigger the refresh.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 60, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 900, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 900, 0));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (background loads answer meanwhile). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 10 seconds. The 20 ms sleep between idles lets background threads post
        // results, and the final idle delivers work posted just as the condition came true.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }
        idle();
    }
}
