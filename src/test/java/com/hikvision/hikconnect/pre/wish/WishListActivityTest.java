/*
 * Tests the wish list screen under Robolectric against a TestCloud that is logged in before the
 * test and stopped after it. The test opens the screen and checks that the add dialog refuses
 * blank input. It then confirms a real wish and waits for the list to show it. Last, it builds a
 * second screen to show that the wish was kept by the cloud and not only by the first screen's
 * adapter.
 */
package com.hikvision.hikconnect.pre.wish;

import static com.hikvision.hikconnect.TestCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The wish list: a wish written in the input dialog is saved on the stand-in and listed. */
@RunWith(RobolectricTestRunner.class)
public class WishListActivityTest {
    /**
     * Created and logged in anew by logIn before each test and stopped by stopCloud after it, so
     * no test reuses another's session.
     */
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
    public void aWishIsSavedAndListedAnEmptyOneRefused() throws Exception {
        WishListActivity page = Robolectric.buildActivity(WishListActivity.class).setup().get();
        ListView list = page.findViewById(R.id.wish_list);
        page.findViewById(R.id.wish_add_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText input = dialog.findViewById(R.id.input);
        // Three spaces count as empty: the confirm button must stay disabled, so whitespace alone
        // never makes a wish.
        input.setText("   ");
        assertFalse(dialog.findViewById(R.id.confirm_button).isEnabled());
        input.setText("Night mode for the live view");
        dialog.findViewById(R.id.confirm_button).performClick();
        // Saving has not finished when performClick returns, so the adapter count is polled with
        // await instead of asserted at once.
        await("wish listed", () -> list.getAdapter().getCount() == 1);
        assertFalse(dialog.isShowing());
        // getView with a null convertView inflates a fresh row for position 0, and the wish text
        // is read from that row.
        TextView content = list.getAdapter().getView(0, null, list).findViewById(R.id.wish_content_tv);
        assertEquals("Night mode for the live view", content.getText().toString());
        // Kept by the stand-in: a new screen lists it too.
        WishListActivity again = Robolectric.buildActivity(WishListActivity.class).setup().get();
        ListView listAgain = again.findViewById(R.id.wish_list);
        await("wish listed again", () -> listAgain.getAdapter().getCount() == 1);
    }
}
