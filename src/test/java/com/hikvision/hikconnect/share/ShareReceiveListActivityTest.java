/*
 * Tests for ShareReceiveListActivity under Robolectric, against a TestCloud that is logged in
 * before each test and stopped after it. Each test opens the page with open(), waits until the
 * adapter holds the single offered share, and clicks a button on the first row that row() builds.
 * Accepting is checked through DeviceInfoManager, CameraChannelManager and CloudApiClient.
 * Rejecting is checked through a Counts subscriber on the default EventBus, and by reopening the
 * page to find its empty view shown.
 */
package com.hikvision.hikconnect.share;

import static com.hikvision.hikconnect.TestCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.TestCloud;
import com.videogo.device.DeviceInfoEx;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.CameraChannelManager;
import unnamed.CloudApiClient;
import unnamed.DeviceInfoManager;
import unnamed.ShareCountEvent;

/** Shares offered to the account: listed from the stand-in, accepted or rejected from their row. */
@RunWith(RobolectricTestRunner.class)
public class ShareReceiveListActivityTest {
    /**
     * The serial of the offered device; after acceptance the device, its camera and the cloud's
     * device info are all looked up by it.
     */
    private static final String SERIAL = "C70000001";
    private TestCloud cloud;

    @Before
    public void logIn() throws Exception {
        // Each test gets its own cloud, logged in before any page is opened.
        cloud = new TestCloud();
        cloud.login();
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    @Test
    public void acceptAddsTheDeviceAndItsCameras() throws Exception {
        ListView list = open();
        // await polls until the adapter has exactly one row; row() depends on position 0 existing.
        await("share list", () -> list.getAdapter().getCount() == 1);
        row(list).findViewById(R.id.accept).performClick();
        // Waiting for the row to leave the list makes sure the accept has finished before the
        // managers are queried.
        await("share accepted", () -> list.getAdapter().getCount() == 0);
        DeviceInfoEx device = DeviceInfoManager.getInstance().getDeviceInfoEx(SERIAL);
        assertNotNull(device);
        // Channel 1 of the accepted device must carry the camera name "Porch".
        assertEquals("Porch", CameraChannelManager.getInstance().getCamera(SERIAL, 1).getName());
        // The stand-in now lists the device among the account's shared devices.
        assertTrue(CloudApiClient.getInstance().getDeviceInfo(SERIAL) != null);
    }

    @Test
    public void rejectRemovesTheOfferAndPostsTheNewCount() throws Exception {
        ListView list = open();
        await("share list", () -> list.getAdapter().getCount() == 1);
        Counts counter = new Counts();
        // The subscriber is registered before the click so the count posted after the reject is
        // caught. The finally block unregisters it even when await fails, so later posts never
        // reach it.
        EventBus.getDefault().register(counter);
        try {
            row(list).findViewById(R.id.reject).performClick();
            // A count left over from an earlier test may come first: the list shows when this one is done.
            await("share count", () -> counter.counts.contains(0) && list.getAdapter().getCount() == 0);
        } finally {
            EventBus.getDefault().unregister(counter);
        }
        // Opened again, the stand-in offers nothing.
        ListView again = open();
        // The test waits for the empty view rather than asserting at once, because the reopened
        // page fills its list only after its load completes.
        await("empty list", () -> again.getEmptyView().getVisibility() == View.VISIBLE);
        assertEquals(0, again.getAdapter().getCount());
    }

    /** Collects the share counts the app posts. */
    public static final class Counts {
        /**
         * This list may be filled on the thread that posts the event while await reads it on the
         * test thread.
         */
        final List<Integer> counts = new CopyOnWriteArrayList<Integer>();

        /**
         * EventBus 2 finds subscriber methods by the name onEvent, and the parameter type decides
         * which events arrive here.
         */
        public void onEvent(ShareCountEvent event) {
            counts.add(event.count);
        }
    }

    private static ListView open() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the lookup.
        ShareReceiveListActivity page = Robolectric.buildActivity(ShareReceiveListActivity.class).setup().get();
        // This relies on the layout nesting: the content frame's first child is a FrameLayout
        // whose first child is the list. A change to that nesting breaks these casts.
        return (ListView) ((FrameLayout) ((FrameLayout) page.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(0);
    }

    private static View row(ListView list) {
        // With no convertView, getView inflates a fresh row for position 0. The buttons clicked on
        // it are the ones the adapter set up for that row.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Neighbour Porch", ((TextView) row.findViewById(R.id.name)).getText().toString());
        return row;
    }
}
