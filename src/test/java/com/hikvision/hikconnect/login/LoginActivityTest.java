/*
 * Exercises the login screen under Robolectric against a CloudServer started on a free port. The
 * cases are: the right password, blank and wrong inputs, phone login with a region from the area
 * page, guest quick add, a notification extra choosing the screen after login, and leaving by back
 * or close. Each test starts logged out, with an empty session and the base url set to the server.
 * login, idle and waitFor are shared with other test classes: they fill the fields, tap, and pump
 * the main looper until the app's worker threads have answered.
 */
package com.hikvision.hikconnect.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cloudstandin.CloudServer;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.accountmgt.AreaSelectActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.message.LeaveMessageListActivity;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.bean.resp.AreaItem;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountManager;
import unnamed.AppSettings;
import unnamed.CloudApiClient;

/** The login screen against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private CloudServer server;

    @Before
    public void startCloud() {
        // Port 0 lets the system pick a free port, and server.url() reports the one chosen.
        server = CloudServer.start(0);
        AccountManager.defaultUrl = server.url();
        RetrofitFactory.init();
        // The session id and the logged-in flag live in process-wide singletons, so each test
        // clears them.
        CloudApiClient.getInstance().setSessionId("");
        AccountManager.getInstance().setLoggedIn(false);
    }

    @After
    public void stopCloud() {
        server.stop();
    }

    @Test
    public void rightPasswordOpensMainTabAndSavesTheLogin() {
        LoginActivity page = login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "demo", "Demo-1234");

        assertEquals(MainTabActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AccountManager.isLoggedIn());
        // init is called again before the fields are read, so the name and password checked are
        // the ones it loads from the application.
        AccountManager.init(RuntimeEnvironment.getApplication());
        assertEquals("demo", AccountManager.getInstance().userName);
        assertEquals("Demo-1234", AccountManager.getInstance().getPassword());
    }

    @Test
    public void wrongPasswordAndEmptyFieldsShowTheirMessages() {
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // login resets ShadowToast before each tap, so each assertion sees only the toast from its
        // own attempt.
        login(page, "", "Demo-1234");
        assertEquals(page.getString(R.string.login_user_name_is_null), ShadowToast.getTextOfLatestToast());

        login(page, "demo", "wrong-password");
        assertEquals(page.getString(R.string.login_password_error), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertFalse(AccountManager.isLoggedIn());
    }

    @Test
    public void phoneLoginTakesTheRegionCodeFromTheAreaPicker() {
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // login_type_tv switches to phone login. The region_tv tap then starts the area page for a
        // result, which getNextStartedActivityForResult takes.
        page.findViewById(R.id.login_type_tv).performClick();
        page.findViewById(R.id.region_tv).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;

        AreaSelectActivity picker = pickUnitedKingdom(pick);
        assertTrue(picker.isFinishing());
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The United Kingdom pick puts 44 in the region field, and after login the stored area
        // code must also be 44.
        assertEquals("44", ((TextView) page.findViewById(R.id.region_tv)).getText().toString());

        login(page, "7700900123", "Demo-1234");
        assertEquals(MainTabActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals("44", AccountManager.getInstance().getAreaCode());
    }

    @Test
    public void quickAddAsksForAnAreaThenStartsAsGuest() {
        // weakUserAvailable is turned on before the screen is built, so it is already set while
        // the screen is created.
        AppSettings.weakUserAvailable.set(true);
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        page.findViewById(R.id.quick_add).performClick();
        // The first quick-add tap, made with no area chosen, starts the area page. Child 1 of its
        // root is then clicked, which stores United Kingdom in AppSettings.selectedArea.
        AreaSelectActivity picker = pickUnitedKingdom(shadowOf(page).getNextStartedActivity());
        ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        assertEquals("United Kingdom", AppSettings.selectedArea.get());

        // Queued main-thread work is run before the second quick-add tap, for the reason noted at
        // the end of backAndCloseLeaveTheApp. With an area set, that tap starts the main tab and
        // must leave a non-empty session id.
        idle();
        page.findViewById(R.id.quick_add).performClick();
        waitFor(page::isFinishing);
        assertEquals(MainTabActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertFalse(CloudApiClient.getInstance().sessionId.isEmpty());
    }

    @Test
    public void notificationPicksTheScreenAfterLogin() {
        // The extra must reach, unchanged, the screen opened after login in place of the main tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("NOTIFICATION_EXT", "2,C10000001");
        LoginActivity page = login(Robolectric.buildActivity(LoginActivity.class, intent).setup().get(), "demo", "Demo-1234");

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LeaveMessageListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2,C10000001", next.getStringExtra("NOTIFICATION_EXT"));
    }

    @Test
    public void backAndCloseLeaveTheApp() {
        // A VerifyCodeActivity is created first, as a screen beneath the login. Back must finish
        // both of them, so the app is left.
        Activity below = Robolectric.buildActivity(VerifyCodeActivity.class).create().get();
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
        assertTrue(below.isFinishing());

        page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        page.findViewById(R.id.login_close_btn).performClick();
        assertTrue(page.isFinishing());
        // The close button is bound through butterknife, whose listener drops every bound click
        // until the runnable it posted has run: run it, or the next test class's clicks are lost.
        idle();
    }

    /** Opens the area picker as started and taps United Kingdom in its list. */
    private static AreaSelectActivity pickUnitedKingdom(Intent pick) {
        // The intent must name the area page before it is built from that intent.
        assertEquals(AreaSelectActivity.class.getName(), pick.getComponent().getClassName());
        AreaSelectActivity picker = Robolectric.buildActivity(AreaSelectActivity.class, pick).setup().get();
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0))
                .getChildAt(0);
        // Child 0 of the picker's root is its list. Every row named United Kingdom is clicked.
        for (int i = 0; i < list.getCount(); i++) {
            if ("United Kingdom".equals(((AreaItem) list.getItemAtPosition(i)).getName())) {
                list.performItemClick(null, i, i);
            }
        }
        return picker;
    }

    /** Types the fields, taps log in and waits until the screen has the answer. */
    public static LoginActivity login(final LoginActivity page, String user, String password) {
        ((EditText) page.findViewById(R.id.username_et)).setText(user);
        ((EditText) page.findViewById(R.id.password_et)).setText(password);
        // The reset makes sure a toast from an earlier attempt cannot end the wait below.
        ShadowToast.reset();
        page.findViewById(R.id.login_btn).performClick();
        // The wait ends when the screen finishes, as on success, or when any toast appears, as on
        // a refused or blank login.
        waitFor(() -> page.isFinishing() || ShadowToast.getLatestToast() != null);
        return page;
    }

    /**
     * Runs every task now due on the main looper, including those posted from worker threads.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (the app's worker threads post to it). */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is ten seconds in 20 ms sleeps. The condition is checked after each idle,
        // so one that holds at once returns after a single idle.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
