/*
 * Exercises MessageTabActivity against a logged-in TestCloud: the alarm list grouped by day with
 * its unread count, selecting and deleting, marking a message read by tapping it (including the
 * main tab's badge), and the long-press menu. Day header rows and message rows share one adapter,
 * so list positions count headers too; position 0 is the newest day's header, itself a single
 * TextView. Each test waits for the asynchronous load before it reads rows, and idles the main
 * looper where views need layout or posted work to run.
 */
package com.hikvision.hikconnect.message;

import static com.hikvision.hikconnect.TestCloud.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.TestCloud;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.videogo.eventbus.UnreadMessageEvent;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AccountLoginService;

/** The message tab: alarm messages by day, the unread count, reading, select, delete and the long-press menu. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabActivityTest {
    private TestCloud cloud;

    @Before
    public void logIn() throws Exception {
        cloud = new TestCloud();
        cloud.login();
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    @Test
    public void messagesByDayWithUnreadCountThenSelectedOnesDeleted() throws Exception {
        MessageTabActivity page = Robolectric.buildActivity(MessageTabActivity.class).setup().get();
        ListView list = page.findViewById(R.id.message_list);
        TextView unread = page.findViewById(R.id.message_unread_tv);
        // Five rows in all, headers included, once the load has arrived.
        await("messages", () -> list.getAdapter().getCount() == 5);
        // Newest first: 2 May (door call, motion), then 1 May (motion).
        // A header row is its day alone.
        assertEquals("2024-5-2 (Thursday)", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        assertEquals("Door call", text(list, 1, R.id.message_type));
        assertEquals("Motion detection", text(list, 2, R.id.message_type));
        assertEquals("Door Station", text(list, 1, R.id.message_from));
        assertEquals("08:15:00", text(list, 1, R.id.message_time));
        assertEquals("2024-5-1 (Wednesday)", text(list, 3, R.id.message_time));
        assertEquals("1 unread", unread.getText().toString());
        // The unread count is also posted as a sticky UnreadMessageEvent, and that event must
        // agree with the label.
        assertEquals(1, EventBus.getDefault().getStickyEvent(UnreadMessageEvent.class).unreadCount);

        // Edit mode shows the select bar; clicking a row's message_layout then selects the row
        // instead of opening it.
        page.findViewById(R.id.message_edit_btn).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.message_select_bar).getVisibility());
        View row = list.getAdapter().getView(1, null, list);
        // Row 1 is the only unread message, the door call. Deleting it drops the list to four rows
        // and the count to 0 unread, and row 1 becomes the next message, whose source is Front
        // Door.
        row.findViewById(R.id.message_layout).performClick();
        page.findViewById(R.id.message_delete_btn).performClick();
        await("deleted", () -> list.getAdapter().getCount() == 4 && "0 unread".equals(unread.getText().toString()));
        assertEquals("Front Door", text(list, 1, R.id.message_from));
        // Once the delete is done the screen leaves edit mode and hides the bar again.
        assertEquals(View.GONE, page.findViewById(R.id.message_select_bar).getVisibility());
    }

    @Test
    public void aTappedUnreadAlarmIsReadItsMarkAndTheCountsGo() throws Exception {
        // Robolectric drops the main looper's messages between tests; EventBus's poster would wait for one.
        ReflectionHelpers.setField(ReflectionHelpers.getField(EventBus.getDefault(), "mainThreadPoster"),
                "handlerActive", false);
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
        // The login tasks compute the unread count on AccountLoginService's executor. Casting it
        // to ThreadPoolExecutor gives the completed and total task counts that the wait compares.
        ThreadPoolExecutor loginTasks = (ThreadPoolExecutor) AccountLoginService.getInstance().taskExecutor.getExecutor();
        main.get().findViewById(R.id.tab_message_layout).performClick();
        // The main tab hosts MessageTabActivity through its LocalActivityManager, so the page is
        // taken from there rather than built on its own.
        MessageTabActivity page = (MessageTabActivity) main.get().getLocalActivityManager().getCurrentActivity();
        ListView list = page.findViewById(R.id.message_list);
        TextView unread = page.findViewById(R.id.message_unread_tv);
        TextView badge = main.get().findViewById(R.id.message_no_tv);
        // the tab's load and the login tasks' unread count both done
        await("messages", () -> "1 unread".equals(unread.getText().toString())
                && loginTasks.getCompletedTaskCount() == loginTasks.getTaskCount());
        // One more idle lets the badge update posted by the finished tasks reach the view.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.message_unread).getVisibility());

        // Outside edit mode a tap marks the row read at once: the mark, the label and the main
        // tab's badge change with no wait in between.
        list.getAdapter().getView(1, null, list).findViewById(R.id.message_layout).performClick();
        assertEquals(View.INVISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.message_unread).getVisibility());
        assertEquals("0 unread", unread.getText().toString());
        assertEquals(View.INVISIBLE, badge.getVisibility());
        // Takes the main screen through pause, stop and destroy at the end of the test.
        main.pause().stop().destroy();
    }

    @Test
    public void aRowsLongPressMenuDeletesItsMessageOrSelects() throws Exception {
        // two alarms raised today, above the seeded ones
        TestCloud.standIn(cloud.server, "/standin/alarm", "deviceSerial=C10000001");
        TestCloud.standIn(cloud.server, "/standin/alarm", "deviceSerial=C10000002");
        MessageTabActivity page = Robolectric.buildActivity(MessageTabActivity.class).setup().get();
        ListView list = page.findViewById(R.id.message_list);
        await("messages", () -> list.getAdapter().getCount() == 8);
        // Idles so the ListView lays out its children; getChildAt reads laid-out rows, unlike
        // getView.
        shadowOf(Looper.getMainLooper()).idle();
        // each raised alarm: Delete; it goes alone
        list.getChildAt(1).findViewById(R.id.message_layout).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete", menu.getListView().getAdapter().getItem(0).toString());
        shadowOf(menu).clickOnItem(0);
        // the list is reloaded from the stand-in
        await("deleted", () -> list.getAdapter().getCount() == 7);
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting the second raised alarm empties today's group, so its header goes too: seven
        // rows become five, and row 1 is the seeded door call again.
        list.getChildAt(1).findViewById(R.id.message_layout).performLongClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        await("deleted", () -> list.getAdapter().getCount() == 5);
        assertEquals("Door call", text(list, 1, R.id.message_type));
        // More: selection mode
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(1).findViewById(R.id.message_layout).performLongClick();
        // Menu item 1 switches the list into selection mode, which the visible select bar shows.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals(View.VISIBLE, page.findViewById(R.id.message_select_bar).getVisibility());
    }

    private static String text(ListView list, int position, int id) {
        // Builds a fresh row from the adapter, so laid-out views are not needed.
        ListAdapter adapter = list.getAdapter();
        return ((TextView) adapter.getView(position, null, list).findViewById(id)).getText().toString();
    }
}
