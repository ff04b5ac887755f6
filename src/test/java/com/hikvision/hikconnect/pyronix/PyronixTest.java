/*
 * Tests the third-party alarm panel screens against a TestCloud session that is opened before each
 * test and stopped after it. open() goes through the user check screen into PyronixMainActivity,
 * and the row and text helpers read rendered list rows. With these, the tests check areas, inputs,
 * last arming, history and outputs as each user sees them. Other tests arm, bypass and switch
 * outputs, then reopen the panel to see the changes kept. Further tests link, update and unlink
 * the panel from its settings screen, and log out to see push unregistration reach the cloud.
 */
package com.hikvision.hikconnect.pyronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.TestCloud;
import com.videogo.pyronix.bean.PyronixInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountLoginService;
import unnamed.DeviceInfoManager;
import unnamed.DeviceRemoteService;
import unnamed.PyronixController;

/** The third-party panel, opened as its row in the home list opens it (the panel's seed: stubs/cloud-data.json). */
@RunWith(RobolectricTestRunner.class)
public class PyronixTest {
    /**
     * Device serial of the panel in every test; it goes in the device id extra and is the key for
     * PyronixController lookups.
     */
    private static final String PANEL = "P60000001";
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

    /** The row's tap (ChannelListFragmentPresent.showMessage), then the user's name and code. */
    private static PyronixMainActivity open(String name, String code) {
        // Uses the same extra key the home list row uses, so VerifyUserOneActivity finds the panel
        // by its id.
        Intent row = new Intent(RuntimeEnvironment.getApplication(), VerifyUserOneActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", PANEL);
        VerifyUserOneActivity verify = Robolectric.buildActivity(VerifyUserOneActivity.class, row).setup().get();
        ((TextView) verify.findViewById(R.id.user_name_et)).setText(name);
        ((TextView) verify.findViewById(R.id.password_et)).setText(code);
        // The verify screen only records an intent for the next screen; Robolectric does not
        // launch it, so the test takes that intent and builds PyronixMainActivity from it itself.
        verify.findViewById(R.id.verify_btn).performClick();
        Intent next = shadowOf(verify).getNextStartedActivity();
        PyronixMainActivity main = Robolectric.buildActivity(PyronixMainActivity.class, next).setup().get();
        // Idling the main looper runs the work queued during setup, so the panel's data is on
        // screen before the caller reads any view.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Inflates a fresh row (null convertView) from the list's adapter, so rows outside the visible
     * area can be read as well.
     */
    private static View row(PyronixMainActivity page, int list, int position) {
        ListView view = page.findViewById(list);
        return view.getAdapter().getView(position, null, view);
    }

    private static String text(View view, int id) {
        // An id of 0 means the view itself is the TextView; otherwise the TextView is found inside
        // it, e.g. text(row, R.id.defend_name) reads an input row's name.
        return ((TextView) (id == 0 ? view : view.findViewById(id))).getText().toString();
    }

    @Test
    public void wrongCodeIsRefusedAndTheRightOneLoadsThePanel() {
        // A wrong code still yields the activity that open() built, so the refusal shows as a
        // toast and as that screen finishing.
        PyronixMainActivity refused = open("Alice", "0000");
        assertEquals("Wrong user name or code", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());

        PyronixMainActivity page = open("Alice", "1234");
        assertEquals("Ground floor: Disarmed", text(page.findViewById(R.id.area_state_tv), 0));
        assertEquals("Garage: Armed", text(row(page, R.id.area_list, 1), 0));
        ListView inputs = page.findViewById(R.id.input_list);
        assertEquals(3, inputs.getAdapter().getCount());
        assertEquals("Kitchen window", text(row(page, R.id.input_list, 2), R.id.defend_name));
        assertEquals("Fault", text(row(page, R.id.input_list, 2), R.id.state_one_tv));
        // Row 1 of the last arming list; its time is shown day/month/year, matching the 2 May
        // history header below.
        assertEquals("Alice", text(row(page, R.id.last_arm_list, 1), R.id.arm_operate_tv));
        assertEquals("02/05/24 07:05:00", text(row(page, R.id.last_arm_list, 1), R.id.arm_time_tv));
        // history: a header for 2 May, its two entries, then 1 May
        assertEquals("2024-5-2 (Thursday)", text(row(page, R.id.history_list, 0), R.id.message_time));
        assertEquals("Garage armed by Alice", text(row(page, R.id.history_list, 1), R.id.information_tv));
        assertEquals("07:05:00", text(row(page, R.id.history_list, 1), R.id.time_tv));
        // Five rows in all: the 2 May header with its two entries, then the 1 May header with one
        // entry.
        assertEquals(5, ((ListView) page.findViewById(R.id.history_list)).getAdapter().getCount());
        // output 1 is marked for auto-sync: driven to its target state (on) after the load
        assertEquals("Output 1: On", text(row(page, R.id.output_list, 0), 0));
        // Reads the controller's model and not just the label, so the auto-sync must really have
        // set output 1's state to 1.
        assertEquals(1, PyronixController.getInstance().getPyronixInfo(PANEL).outputs.get(0).state);
    }

    @Test
    public void bobSeesOnlyHisAreaAndItsHistory() {
        PyronixMainActivity bob = open("Bob", "5678");
        // Bob is limited to one area, so the area list has a single row and the garage is absent.
        assertEquals(1, ((ListView) bob.findViewById(R.id.area_list)).getAdapter().getCount());
        assertEquals("Ground floor: Disarmed", text(row(bob, R.id.area_list, 0), 0));
        // history: 2 May's ground floor entry, then 1 May's (none of the garage)
        assertEquals(4, ((ListView) bob.findViewById(R.id.history_list)).getAdapter().getCount());
        assertEquals("Ground floor disarmed by Alice", text(row(bob, R.id.history_list, 1), R.id.information_tv));
    }

    @Test
    public void armDisarmBypassAndOutput() {
        PyronixMainActivity page = open("Alice", "1234");
        // the kitchen window is in fault: the ground floor does not arm
        page.findViewById(R.id.arm_btn).performClick();
        // The arm result arrives through the main looper; idling delivers it before the toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.operational_fail), ShadowToast.getTextOfLatestToast());
        assertEquals("Ground floor: Disarmed", text(page.findViewById(R.id.area_state_tv), 0));

        // Bypassing the faulted kitchen window (input row 2) is what lets the next arming succeed.
        row(page, R.id.input_list, 2).findViewById(R.id.bypass_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bypassed", text(row(page, R.id.input_list, 2), R.id.state_two_tv));
        page.findViewById(R.id.arm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ground floor: Armed", text(page.findViewById(R.id.area_state_tv), 0));
        // an input of an armed area offers no bypass
        assertEquals(View.GONE, row(page, R.id.input_list, 0).findViewById(R.id.bypass_iv).getVisibility());

        // Clicking output row 1 switches output 2; the label is then read back from a freshly
        // inflated row.
        shadowOf((ListView) page.findViewById(R.id.output_list)).performItemClick(1);
        assertEquals("Output 2: On", text(row(page, R.id.output_list, 1), 0));

        // A second open() builds new screens, so the armed area, last arm row 0, history row 2 and
        // output 2 show that the earlier actions were kept.
        PyronixMainActivity again = open("Alice", "1234");
        assertEquals("Ground floor: Armed", text(again.findViewById(R.id.area_state_tv), 0));
        assertEquals("Alice", text(row(again, R.id.last_arm_list, 0), R.id.arm_operate_tv));
        assertEquals("Ground floor armed by Alice", text(row(again, R.id.history_list, 2), R.id.information_tv));
        assertEquals("Output 2: On", text(row(again, R.id.output_list, 1), 0));
        again.findViewById(R.id.disarm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ground floor: Disarmed", text(again.findViewById(R.id.area_state_tv), 0));
        PyronixInfo panel = PyronixController.getInstance().getPyronixInfo(PANEL);
        // The disarm must also reach the controller's model: area 1 reads armState 0.
        assertEquals(0, panel.getArea(1).armState);
    }

    @Test
    public void linkUpdateAndUnlinkThePanelFromItsSettings() throws Exception {
        // As the settings icon of the panel's row opens it.
        Intent row = new Intent(RuntimeEnvironment.getApplication(), PyronixSetting.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", PANEL);
        // Started with the same device id extra as the panel's main screen; the link state text
        // starts as not linked.
        PyronixSetting page = Robolectric.buildActivity(PyronixSetting.class, row).setup().get();
        TextView state = page.findViewById(R.id.link_state_tv);
        assertEquals("The panel is not linked to this account", text(state, 0));
        // Without a token the cloud refuses the link.
        page.findViewById(R.id.link_btn).performClick();
        // The refusal shows only as the operation-failed toast, so the test polls for it; the
        // state text must stay unchanged.
        TestCloud.await("refused", () -> page.getString(R.string.operational_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("The panel is not linked to this account", text(state, 0));

        // Each step pairs the token typed with the action word the cloud prints; e.g. step 1 waits
        // for "[cloud] panel update P60000001 token panel-token-2", and the unlink step sends an
        // empty token.
        String[][] steps = {{"panel-token", "add"}, {"panel-token-2", "update"}, {"", "delete"}};
        int[] buttons = {R.id.link_btn, R.id.update_btn, R.id.unlink_btn};
        for (int i = 0; i < steps.length; i++) {
            String done = "[cloud] panel " + steps[i][1] + " " + PANEL + " token " + steps[i][0];
            ((TextView) page.findViewById(R.id.access_token_et)).setText(steps[i][0]);
            page.findViewById(buttons[i]).performClick();
            // Waiting for both the cloud's printed line and the waiting dialog to close means the
            // screen has handled the reply before the state text is read.
            TestCloud.await(steps[i][1], () -> cloud.printed(done) && !page.isWaitingDialogShowing());
            // After add and update (i is 0 or 1) the panel reads linked; after delete (i is 2) it
            // reads not linked.
            assertEquals(i < 2 ? "The panel is linked to this account" : "The panel is not linked to this account",
                    text(state, 0));
        }
    }

    @Test
    public void logOutWithThePanelListedUnregistersPushOnThisMachine() throws Exception {
        // Loads the account's device list so the panel is known to the app when the logout runs.
        DeviceRemoteService.getInstance().loadDevices();
        // The list's later pages load on a background thread; the panel is on the second.
        TestCloud.await("the panel listed", () -> DeviceInfoManager.getInstance().getDeviceInfoEx(PANEL) != null);
        // Passes false as the second logout argument; the test then waits for the cloud to log a
        // panel push request carrying a regid.
        AccountLoginService.getInstance().logout(RuntimeEnvironment.getApplication(), false);
        TestCloud.await("the push unregistration", () -> cloud.printed("[cloud] panel push {\"regid\""));
        // The cloud's output must also record the event as unregistered.
        assertTrue(cloud.printed("\"event\":\"unregistered\""));
    }
}
