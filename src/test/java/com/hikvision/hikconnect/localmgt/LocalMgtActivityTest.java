/*
 * Checks the More tab of the main screen (LocalMgtActivity) under Robolectric, logged in against a
 * TestCloud. Each test reaches the tab through moreTab, which builds MainTabActivity, taps the
 * More tab and clears the recorded activity starts, so later assertions see only what a tap
 * starts. The first test walks the rows, the two live view switches and their effect on the home
 * list's floating window, then exit; the second logs out and replays the next start through
 * AutoLoginTest.start. State outlives a test in singletons (EventBus, LiveViewManager,
 * AccountManager, CloudApiClient, ShadowProcess), so logIn and stop reset what these tests touch.
 */
package com.hikvision.hikconnect.localmgt;

import static com.hikvision.hikconnect.TestCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.TestCloud;
import com.hikvision.hikconnect.accountmgt.PswSecurityActivity;
import com.hikvision.hikconnect.accountmgt.terminalbind.AccountSafeActivity;
import com.hikvision.hikconnect.cameralist.CameraListActivity;
import com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment.ChannelListFragment;
import com.hikvision.hikconnect.filesmgt.ImagesManagerActivity;
import com.hikvision.hikconnect.liveview.LiveViewManager;
import com.hikvision.hikconnect.liveview.MultiLiveViewActivity;
import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;
import com.hikvision.hikconnect.login.AutoLoginTest;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.pre.wish.WishListActivity;
import com.videogo.device.IDeviceInfo;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AccountManager;
import unnamed.AppSettings;
import unnamed.BaseLiveView;
import unnamed.ChannelListAdapter;
import unnamed.CloudApiClient;

/** The main screen's More tab: its rows, the live view switches, exit and log out. */
@RunWith(RobolectricTestRunner.class)
public class LocalMgtActivityTest {
    /**
     * Made and logged in before each test and stopped after it.
     */
    private TestCloud cloud;
    /**
     * Set by moreTab and replaced by the log-out test's second start; stop checks it for null and
     * for an earlier destroy.
     */
    private ActivityController<MainTabActivity> main;

    @Before
    public void logIn() throws Exception {
        cloud = new TestCloud();
        // Logged in before any activity is built, so the main screen opens already signed in and
        // the logout row is visible.
        cloud.login();
        // Robolectric drops the main looper's messages between tests; EventBus's poster would wait for one.
        ReflectionHelpers.setField(ReflectionHelpers.getField(EventBus.getDefault(), "mainThreadPoster"),
                "handlerActive", false);
    }

    @After
    public void stop() {
        // Skipped when no activity was built, or when it was already destroyed.
        if (main != null && !main.get().isDestroyed()) {
            main.pause().stop().destroy();
        }
        // The floating live views sit in the LiveViewManager singleton and would otherwise carry
        // into the next test.
        LiveViewManager.INTANCE.removeAllView();
        // Exit records this pid as killed; without clearing, wasKilled would already be true in a
        // later test.
        ShadowProcess.clearKilledProcesses();
        cloud.stop();
    }

    @Test
    public void eachRowOpensItsScreenTheSwitchesKeepTheirValueAndExitEndsTheApp() throws Exception {
        LocalMgtActivity more = moreTab();
        // Each pair is a row's view id and the activity class its tap must start.
        Object[][] rows = {{R.id.local_files_tv, ImagesManagerActivity.class}, {R.id.wish_list_tv, WishListActivity.class},
            {R.id.modify_password_tv, PswSecurityActivity.class}, {R.id.account_safe_tv, AccountSafeActivity.class}};
        for (Object[] row : rows) {
            more.findViewById((Integer) row[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only its own
            // click's start.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), started.getComponent().getClassName());
        }

        // One click toggles each switch; the assertions below fix the end values as multi-select
        // on and direct live view off.
        more.findViewById(R.id.multi_select_live_view_switch).performClick();
        more.findViewById(R.id.direct_live_view_switch).performClick();
        assertTrue(AppSettings.MULTI_SELECT_LIVE_VIEW.get());
        assertFalse(AppSettings.DIRECT_LIVE_VIEW.get());
        // A second, fresh LocalMgtActivity has to read the switches back from AppSettings, so its
        // checked states show the values were saved and do not just sit in the first screen's
        // views.
        LocalMgtActivity again = Robolectric.buildActivity(LocalMgtActivity.class).setup().get();
        assertTrue(((CompoundButton) again.findViewById(R.id.multi_select_live_view_switch)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.direct_live_view_switch)).isChecked());

        // Multi-select on: the channels picked in the home list play together in the floating window,
        // which opens as the live view screen.
        main.get().findViewById(R.id.tab_myvstone_layout).performClick();
        // The home tab's activity is hosted by MainTabActivity's LocalActivityManager and is taken
        // from it, not built.
        CameraListActivity home = (CameraListActivity) main.get().getLocalActivityManager().getCurrentActivity();
        ChannelListFragment list = (ChannelListFragment) home.getFragmentManager().findFragmentById(R.id.camera_list_content);
        ExpandableListView devices = (ExpandableListView) list.getView().findViewById(android.R.id.list);
        ChannelListAdapter adapter = (ChannelListAdapter) devices.getExpandableListAdapter();
        // The list fills asynchronously; clicks wait until the second device to tap is listed and
        // the list is out of edit mode.
        await("devices listed", () -> deviceRow(adapter, "Garden") >= 0 && !list.isEditing());
        for (String device : new String[] {"Front Door", "Garden"}) {
            // deviceRow's index is used as the group position.
            int group = deviceRow(adapter, device);
            // performItemClick needs the flat row: the packed group position is mapped to the
            // list's row index, which moves down when earlier groups are expanded, e.g. group 1 is
            // row 3 if group 0 shows two children.
            devices.performItemClick(adapter.getGroupView(group, false, null, devices),
                    devices.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
        }
        // The private list is read once; the await below keeps polling the same object as views
        // are added.
        List<BaseLiveView> floating = ReflectionHelpers.getField(LiveViewManager.INTANCE, "liveViewItems");
        // Both picked channels must be in the floating window, and playing checks every one of
        // them.
        await("both playing", () -> floating.size() == 2 && playing(floating));
        list.getView().findViewById(R.id.play_flow_layout).performClick();
        Intent expand = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(expand.getBooleanExtra("float_wondow", false));
        // Robolectric only records the start, so the recorded intent is built into a real
        // MultiLiveViewActivity.
        MultiLiveViewActivity live = Robolectric.buildActivity(MultiLiveViewActivity.class, expand).setup().get();
        // playerMap's values are the expanded windows, polled like the floating ones.
        Map<?, BaseLiveView> windows = ReflectionHelpers.getField(live, "playerMap");
        await("expanded", () -> windows.size() == 2 && playing(windows.values()));
        live.finish();

        more.findViewById(R.id.exit_tv).performClick();
        // Exit is done once the shadow records this process as killed.
        await("app ended", () -> ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(main.get().isFinishing());
        assertFalse(AccountManager.isLoggedIn());
        // Exit ends the session but keeps the saved password, unlike log out.
        assertEquals("Demo-1234", AccountManager.getInstance().getPassword());
    }

    @Test
    public void logOutEndsTheSessionForgetsThePasswordAndTheNextStartIsNotLoggedIn() throws Exception {
        LocalMgtActivity more = moreTab();
        // The logout row is shown only while logged in; the await below waits for it to go.
        assertEquals(View.VISIBLE, more.findViewById(R.id.logout_tv).getVisibility());
        more.findViewById(R.id.logout_tv).performClick();
        // The confirmation dialog is posted to the main looper, so the looper is run before the
        // latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("logged out", () -> more.findViewById(R.id.logout_tv).getVisibility() == View.GONE);
        assertEquals(View.GONE, more.findViewById(R.id.modify_password_tv).getVisibility());
        // After log out the main screen is back on the home tab.
        assertTrue(main.get().getLocalActivityManager().getCurrentActivity() instanceof CameraListActivity);
        // the cloud's log out was sent (AccountLoginServiceTest: the session then ends there)
        assertEquals("", CloudApiClient.getInstance().sessionId);
        assertFalse(AccountManager.isLoggedIn());

        // The next start: no saved password, the home list shows its not-logged-in layout.
        main.pause().stop().destroy();
        AccountManager.init(RuntimeEnvironment.getApplication());
        assertEquals("", AccountManager.getInstance().getPassword());
        // The launcher's started intent becomes the intent for the next main screen.
        Intent next = shadowOf(AutoLoginTest.start(new Intent())).getNextStartedActivity();
        main = Robolectric.buildActivity(MainTabActivity.class, next).setup();
        // The home tab's layout work is posted, so the looper is run before its layout is checked.
        shadowOf(Looper.getMainLooper()).idle();
        CameraListActivity home = (CameraListActivity) main.get().getLocalActivityManager().getCurrentActivity();
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_device_notlogin_layout).getVisibility());
    }

    /**
     * Linear search of the adapter's items for an IDeviceInfo with the given name; items of other
     * types are passed over, and -1 means it is not listed yet, which the await treats as not
     * ready.
     */
    private static int deviceRow(ChannelListAdapter adapter, String name) {
        for (int i = 0; i < adapter.items.size(); i++) {
            if (adapter.items.get(i) instanceof IDeviceInfo && name.equals(((IDeviceInfo) adapter.items.get(i)).getName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * True only if every window is LIVEVIEW_PLAYING; an empty collection also gives true, so
     * callers check the size as well.
     */
    private static boolean playing(Collection<BaseLiveView> windows) {
        for (BaseLiveView window : windows) {
            if (window.getViewAgent().getStatus() != LiveViewEnum.LIVEVIEW_PLAYING) {
                return false;
            }
        }
        return true;
    }

    /** The main screen with its More tab tapped. */
    private LocalMgtActivity moreTab() {
        main = Robolectric.buildActivity(MainTabActivity.class).setup();
        main.get().findViewById(R.id.tab_more_layout).performClick();
        // Drops the starts made while building and switching tabs, so the row loop's first read is
        // the first row's start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return (LocalMgtActivity) main.get().getLocalActivityManager().getCurrentActivity();
    }
}
