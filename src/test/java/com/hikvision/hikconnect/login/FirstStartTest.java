/*
 * Drives a new install through the screens under Robolectric against a TestCloud. The launcher
 * started by AutoLoginTest.start routes to the country picker. Picking United Kingdom fetches the
 * server and opens the main tab, and a log in from the main tab shows the devices and then asks
 * for an area once. Screens are handed along by taking the intents the application recorded as
 * started, so started and next must be called in launch order, and each discards the starts it
 * skips. Setup clears process-wide state left by other tests: the stored user, any main tab still
 * subscribed to the default EventBus, and the main-thread poster's handlerActive flag, so that a
 * message dropped at the end of an earlier test cannot stop later main-thread events from being
 * posted.
 */
package com.hikvision.hikconnect.login;

import static com.hikvision.hikconnect.TestCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.TestCloud;
import com.hikvision.hikconnect.accountmgt.AreaSelectActivity;
import com.hikvision.hikconnect.devicemgt.DeviceSettingActivityTest;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.videogo.device.IDeviceInfo;
import com.videogo.eventbus.UpdateMainTabEvent;
import com.videogo.restful.bean.resp.AreaItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Map;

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

import unnamed.AccountManager;
import unnamed.ChannelListAdapter;
import unnamed.CloudManager;

/** A new install from the launcher: the country, the main tab, a log in and the area question after it. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {
    /**
     * The first test stops this cloud and assigns a new one part way through, so stopCloud stops
     * whichever instance is current.
     */
    private TestCloud cloud;

    @Before
    public void startCloud() throws Exception {
        cloud = new TestCloud();
        // a new install's process knows no user yet, and has no main tab that hears the log in
        CloudManager.getInstance().userInfo = null;
        // typesBySubscriber is EventBus's private map of registered subscribers. Its keys are
        // copied first because unregister removes entries from the map during the loop.
        Map<Object, ?> subscribers = ReflectionHelpers.getField(EventBus.getDefault(), "typesBySubscriber");
        for (Object subscriber : new ArrayList<Object>(subscribers.keySet())) {
            if (subscriber instanceof MainTabActivity) {
                EventBus.getDefault().unregister(subscriber);
            }
        }
        // Robolectric drops the main looper's messages when a test ends (see CameraListTest).
        ReflectionHelpers.setField(ReflectionHelpers.getField(EventBus.getDefault(), "mainThreadPoster"),
                "handlerActive", false);
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    @Test
    public void theCountryPickedAtFirstStartGivesTheServerThenTheMainTab() throws Exception {
        LoginSelectCountryActivity countries = countryPicker();
        // With the cloud stopped, the server lookup for the picked country fails, so the picker
        // must show the server-info error with 99991 appended and stay open.
        cloud.stop();
        ShadowToast.reset();
        pick(onlyChild(countries));
        await("error", () -> ShadowToast.getLatestToast() != null);
        assertEquals(countries.getString(R.string.get_server_info_eror) + "(99991)", ShadowToast.getTextOfLatestToast());
        assertFalse(countries.isFinishing());

        // A fresh cloud lets the same picker try again, and the domain AccountManager then holds
        // must be this cloud's server url.
        cloud = new TestCloud();
        pickCountry(countries);
        assertEquals(cloud.server.url(), AccountManager.getInstance().getDomain());
    }

    @Test
    public void afterLoginTheDevicesShowWithoutRefreshAndOneAreaPickEndsTheAreaQuestion() throws Exception {
        // The main tab is built from the intent the picker started, so it receives whatever the
        // picker put in that intent.
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class,
                pickCountry(countryPicker())).setup();
        View home = main.get().getLocalActivityManager().getActivity(MainTabActivity.MainMenu.HOME.name())
                .getFragmentManager().findFragmentById(R.id.camera_list_content).getView();
        // Earlier recorded starts are dropped, so started(LoginActivity) and the later
        // area-question wait search only the starts made after the login link is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        DeviceSettingActivityTest.clickBound(home.findViewById(R.id.login_tv));
        // The main tab is paused and stopped while the login screen runs, then restarted and
        // resumed, as when the login screen covers it. The devices must appear after that return,
        // with no pull to refresh.
        main.pause().stop();
        LoginActivityTest.login(Robolectric.buildActivity(LoginActivity.class, started(LoginActivity.class))
                .setup().get(), "demo", "Demo-1234");
        main.restart().resume();

        final ChannelListAdapter adapter = (ChannelListAdapter) ((ExpandableListView) home.findViewById(android.R.id.list))
                .getExpandableListAdapter();
        // Waits until the camera list layout is visible and the adapter holds a device named Front
        // Door.
        await("devices", () -> home.findViewById(R.id.cameralist_layout).getVisibility() == View.VISIBLE
                && adapter.items.stream().anyMatch(i -> i instanceof IDeviceInfo
                        && "Front Door".equals(((IDeviceInfo) i).getName())));

        // A one-element array lets the lambda keep the intent it found. next discards the
        // non-matching starts it passes over, so a match has to be saved when it is first seen.
        Intent[] asked = new Intent[1];
        await("area question", () -> (asked[0] = next(AreaSelectActivity.class)) != null);
        Intent ask = asked[0];
        AreaSelectActivity areas = Robolectric.buildActivity(AreaSelectActivity.class, ask).setup().get();
        ViewGroup page = onlyChild(areas);
        // Navigated is registered only around the answer, so it records the UpdateMainTabEvent
        // that this area pick causes. The finally block unregisters it even when an await fails.
        Navigated navigated = new Navigated();
        EventBus.getDefault().register(navigated);
        try {
            // Child 0 of the area page is its list and child 1 is the control clicked to save the
            // pick.
            pick((ListView) page.getChildAt(0));
            page.getChildAt(1).performClick();
            await("area saved", areas::isFinishing);
            // Activities built apart in Robolectric pass no results to each other, so the area
            // page's result intent is handed to the main tab with receiveResult.
            shadowOf(main.get()).receiveResult(ask, Activity.RESULT_OK, shadowOf(areas).getResultIntent());
            await("country settled", () -> navigated.seen);
        } finally {
            EventBus.getDefault().unregister(navigated);
        }
        // Every start still recorded is checked, and none may be another area page: one pick ends
        // the question.
        Intent again;
        while ((again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertFalse(AreaSelectActivity.class.getName().equals(again.getComponent().getClassName()));
        }
        main.pause().stop().destroy();
    }

    /** A new install's launcher, and the country picker it routes to. */
    private static LoginSelectCountryActivity countryPicker() {
        // AutoLoginTest.start runs the launcher with an empty intent, and started then takes the
        // picker it routed to.
        AutoLoginTest.start(new Intent());
        return Robolectric.buildActivity(LoginSelectCountryActivity.class, started(LoginSelectCountryActivity.class))
                .setup().get();
    }

    /** Picks the country and answers the main tab the picker went on to. */
    private static Intent pickCountry(LoginSelectCountryActivity countries) throws Exception {
        // The picker finishes once the server for the country is known. The main-tab intent it
        // started is returned so callers can build the main tab from it.
        pick(onlyChild(countries));
        await("country", countries::isFinishing);
        return started(MainTabActivity.class);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T onlyChild(Activity screen) {
        // The unchecked cast takes its type from the caller, so a wrong type fails where the
        // result is assigned, not here.
        return (T) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Taps United Kingdom in the area list. */
    private static void pick(ListView list) {
        // Every row is checked and each row named United Kingdom is clicked. Each adapter item
        // must be an AreaItem, or the cast fails.
        for (int i = 0; i < list.getCount(); i++) {
            if ("United Kingdom".equals(((AreaItem) list.getItemAtPosition(i)).getName())) {
                list.performItemClick(null, i, i);
            }
        }
    }

    /** The next started screen of the class, skipping the others. */
    static Intent started(Class<?> screen) {
        Intent intent = next(screen);
        // Fails with the screen's simple name when no start of that class is left in the record.
        assertTrue(screen.getSimpleName() + " started", intent != null);
        return intent;
    }

    private static Intent next(Class<?> screen) {
        Intent intent;
        // Each getNextStartedActivity call removes the intent it returns, so non-matching starts
        // are lost. A null return means the record is empty and ends the loop.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !screen.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** Sees the main tab told that the country is settled. */
    public static final class Navigated {
        /**
         * volatile because the flag is set on whatever thread posts the event and read by the
         * waiting test thread.
         */
        volatile boolean seen;

        /**
         * EventBus 2 finds this handler by its onEvent name and its parameter type.
         */
        public void onEvent(UpdateMainTabEvent event) {
            seen = true;
        }
    }
}
