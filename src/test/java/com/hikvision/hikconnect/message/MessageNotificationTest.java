/*
 * Checks that a notification extra given to the launcher sends a restarted, logged-out app to the
 * right message screen, and that those screens load and act on data from TestCloud. Setup logs in
 * once and then clears the session id and the logged-in flag, so the launcher must log in again
 * from the saved account. open starts the launcher with the NOTIFICATION_EXT extra, checks the
 * activity the launcher started next and builds it from that intent. text reads one view from a
 * freshly built list row.
 */
package com.hikvision.hikconnect.message;

import static com.hikvision.hikconnect.TestCloud.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.TestCloud;
import com.hikvision.hikconnect.login.AutoLoginTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AccountManager;
import unnamed.CloudApiClient;

/** A message notification opens the launcher, which logs in with the saved account and opens its message screen. */
@RunWith(RobolectricTestRunner.class)
public class MessageNotificationTest {
    /**
     * Created and logged in before each test and stopped after it.
     */
    private TestCloud cloud;

    @Before
    public void savedLogin() throws Exception {
        cloud = new TestCloud();
        cloud.login();
        // a new run of the app: the account is saved, the session is gone
        CloudApiClient.getInstance().setSessionId("");
        AccountManager.getInstance().setLoggedIn(false);
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    @Test
    public void alarmNotificationShowsTheAlarms() throws Exception {
        // This extra routes to MessageActivity; the wait covers the asynchronous load of the
        // list's five rows.
        ListView list = open("1,K40000001,alarm-1", MessageActivity.class).findViewById(R.id.message_list);
        await("alarms", () -> list.getAdapter().getCount() == 5);
        assertEquals("Door call", text(list, 1, R.id.message_type));
        assertEquals("Door Station", text(list, 1, R.id.message_from));
    }

    @Test
    public void leaveNotificationListsTheMessagesOneIsReadRepliedToAndDeleted() throws Exception {
        // A different extra routes to LeaveMessageListActivity, which should load two messages,
        // both of them unread.
        Activity page = open("2,K40000001", LeaveMessageListActivity.class);
        ListView list = page.findViewById(R.id.message_list);
        TextView unread = page.findViewById(R.id.message_unread_tv);
        await("leave messages", () -> list.getAdapter().getCount() == 2);
        assertEquals("2 unread", unread.getText().toString());
        assertEquals("Visitor", text(list, 0, R.id.message_type));
        assertEquals("Door Station", text(list, 0, R.id.message_from));
        assertEquals("Courier", text(list, 1, R.id.message_type));

        // Tapping row 0 marks it read: the label drops from 2 to 1 unread, and the row's unread
        // mark becomes INVISIBLE rather than GONE.
        list.performItemClick(null, 0, 0);
        await("read", () -> "1 unread".equals(unread.getText().toString()));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.message_unread).getVisibility());

        // The latest dialog's positive button sends a reply. The reply becomes the new first row,
        // shown as from demo, which makes three rows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("reply", () -> list.getAdapter().getCount() == 3);
        assertEquals("demo", text(list, 0, R.id.message_type));
        assertEquals("Door Station", text(list, 0, R.id.message_from));

        // In edit mode an item click selects instead of opening. Row 1 is now the Visitor message,
        // pushed down by the reply, and deleting it leaves the reply and Courier.
        page.findViewById(R.id.message_edit_btn).performClick();
        list.performItemClick(null, 1, 1);
        page.findViewById(R.id.message_delete_btn).performClick();
        await("deleted", () -> list.getAdapter().getCount() == 2);
        assertEquals("demo", text(list, 0, R.id.message_type));
        assertEquals("Courier", text(list, 1, R.id.message_type));
    }

    /** Starts the launcher from a notification and opens the screen it routes to. */
    private static Activity open(String ext, Class<? extends Activity> expected) {
        // The launcher logs in and then starts the screen the extra routes to;
        // getNextStartedActivity reads that launch.
        Intent next = shadowOf(AutoLoginTest.start(new Intent().putExtra("NOTIFICATION_EXT", ext)))
                .getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static String text(ListView list, int position, int id) {
        // Builds a fresh row view from the adapter on each call, so the text follows the adapter's
        // current data rather than the rows already laid out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
