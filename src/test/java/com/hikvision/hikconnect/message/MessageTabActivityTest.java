package com.hikvision.hikconnect.message;

import static com.hikvision.hikconnect.TestCloud.await;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.TestCloud;
import com.videogo.eventbus.UnreadMessageEvent;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The message tab: the account's alarm messages by day, the unread count, select and delete. */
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
        assertEquals(1, EventBus.getDefault().getStickyEvent(UnreadMessageEvent.class).unreadCount);

        page.findViewById(R.id.message_edit_btn).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.message_select_bar).getVisibility());
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.message_layout).performClick();
        page.findViewById(R.id.message_delete_btn).performClick();
        await("deleted", () -> list.getAdapter().getCount() == 4 && "0 unread".equals(unread.getText().toString()));
        assertEquals("Front Door", text(list, 1, R.id.message_from));
        assertEquals(View.GONE, page.findViewById(R.id.message_select_bar).getVisibility());
    }

    private static String text(ListView list, int position, int id) {
        ListAdapter adapter = list.getAdapter();
        return ((TextView) adapter.getView(position, null, list).findViewById(id)).getText().toString();
    }
}
