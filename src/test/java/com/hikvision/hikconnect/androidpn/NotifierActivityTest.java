/*
 * Builds the main tab under Robolectric against a local test cloud and pauses it. While it is
 * paused the server pushes an alarm; the tab is then resumed and the alarm screen is checked: the
 * row's source, time and type, a second alarm arriving live at the top, and a tap that closes the
 * screen for the full alarm list. Teardown destroys the tab, then waits for the process-wide
 * camera-list loader, and only then stops the server, so no load is left talking to a stopped
 * server.
 */
package com.hikvision.hikconnect.androidpn;

import static com.hikvision.hikconnect.TestCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.TestCloud;
import com.hikvision.hikconnect.devicemgt.DeviceSettingActivityTest;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.message.MessageActivity;
import com.videogo.alarm.AlarmLogInfoEx;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.CameraListHelper;

/** An alarm pushed to the app is shown as a new alarm when the main tab comes back to the front. */
@RunWith(RobolectricTestRunner.class)
public class NotifierActivityTest {
    private TestCloud cloud;
    /**
     * Null until the test builds the tab; teardown checks this before destroying it.
     */
    private ActivityController<MainTabActivity> main;

    @Before
    public void startCloud() throws Exception {
        cloud = new TestCloud();
        cloud.login();
    }

    @After
    public void stopCloud() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        CameraListHelper.getInstance().waitStop();
        cloud.stop();
    }

    @Test
    public void aPushedAlarmIsListedBackOnTheMainTabAndATapOpensTheAlarmList() throws Exception {
        main = Robolectric.buildActivity(MainTabActivity.class).setup();
        // The push lands while the tab is paused, so only its resume can bring the alarm up.
        main.pause();
        // The returned JSON describes the pushed alarm; its alarmTime and alarmLogId are compared
        // below.
        JsonObject alarm = TestCloud.standIn(cloud.server, "/standin/alarm", "deviceSerial=C10000001&channelNo=1&alarmType=3");
        // Runs the work the push queued on the main looper before the tab resumes.
        shadowOf(Looper.getMainLooper()).idle();
        // Empties the started-activity queue so that earlier starts are not mistaken for the ones
        // that follow.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.resume();

        NotifierActivity page = DeviceSettingActivityTest.start(main.get(), NotifierActivity.class);
        ListView list = page.findViewById(R.id.notifier_list);
        View row = row(list, 0);
        assertEquals("Front Door", text(row, R.id.message_from));
        // Only the clock part is shown: alarmTime is split on spaces and the second piece is
        // taken.
        assertEquals(alarm.get("alarmTime").getAsString().split(" ")[1], text(row, R.id.message_time));
        assertEquals(page.getString(R.string.alarm_type_motion), text(row, R.id.message_type));

        // A second alarm while the screen is open joins the list.
        TestCloud.standIn(cloud.server, "/standin/alarm", "deviceSerial=C10000002&channelNo=1&alarmType=3");
        // Two alarm rows, because alarms() skips the day rows; await polls until the second push
        // is listed.
        await("second alarm", () -> alarms(list.getAdapter()).size() == 2);
        assertEquals("Garden", text(row(list, 0), R.id.message_from));

        // Row 1 now holds the first alarm, and a tap on it closes this screen.
        row(list, 1).findViewById(R.id.message_layout).performClick();
        assertTrue(page.isFinishing());
        MessageActivity messages = DeviceSettingActivityTest.start(page, MessageActivity.class);
        ListView all = messages.findViewById(R.id.message_list);
        // The message list loads asynchronously, so this polls until the first alarm's log id
        // appears.
        await("alarm list", () -> ids(alarms(all.getAdapter())).contains(alarm.get("alarmLogId").getAsString()));
    }

    /** The alarm rows (the list puts a day row before each day's alarms). */
    private static List<AlarmLogInfoEx> alarms(ListAdapter adapter) {
        List<AlarmLogInfoEx> alarms = new ArrayList<AlarmLogInfoEx>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof AlarmLogInfoEx) {
                alarms.add((AlarmLogInfoEx) adapter.getItem(i));
            }
        }
        return alarms;
    }

    private static List<String> ids(List<AlarmLogInfoEx> alarms) {
        List<String> ids = new ArrayList<String>();
        for (AlarmLogInfoEx alarm : alarms) {
            ids.add(alarm.alarmLogId);
        }
        return ids;
    }

    /** The view of the index-th alarm row. */
    private static View row(ListView list, int index) {
        // Finds the alarm's adapter position by identity and builds its view fresh, with no view
        // to recycle; an index past the alarm rows throws from get before the loop, which has no
        // other exit.
        AlarmLogInfoEx alarm = alarms(list.getAdapter()).get(index);
        for (int i = 0; ; i++) {
            if (list.getAdapter().getItem(i) == alarm) {
                return list.getAdapter().getView(i, null, list);
            }
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
