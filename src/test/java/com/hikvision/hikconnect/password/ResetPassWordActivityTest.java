/*
 * Follows an invited account from its first login through ResetPassWordActivity to a later
 * automatic login with the new password. The main field keeps MainTabActivity, so teardown can
 * destroy it, wait for CameraListHelper to stop, and only then stop TestCloud. started drains the
 * application's queue of started-activity intents, so each call sees only the launches since the
 * previous call; openMain builds the tab screen and returns that drain.
 */
package com.hikvision.hikconnect.password;

import static com.hikvision.hikconnect.TestCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.TestCloud;
import com.hikvision.hikconnect.login.AutoLoginTest;
import com.hikvision.hikconnect.login.LoginActivity;
import com.hikvision.hikconnect.login.LoginActivityTest;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.videogo.widget.TitleBar;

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
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountManager;
import unnamed.CameraListHelper;
import unnamed.CloudApiClient;

/** An account made by invitation sets its own password after its first log in. */
@RunWith(RobolectricTestRunner.class)
public class ResetPassWordActivityTest {
    private TestCloud cloud;
    /**
     * Null until openMain runs; teardown destroys it only if it was set.
     */
    private ActivityController<MainTabActivity> main;

    @Before
    public void startCloud() throws Exception {
        cloud = new TestCloud();
    }

    @After
    public void stopCloud() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        // Waits for the camera list work to stop before the server it talks to goes down.
        CameraListHelper.getInstance().waitStop();
        cloud.stop();
    }

    @Test
    public void anInvitedAccountSetsItsPasswordAndLogsInWithItNextTime() throws Exception {
        // The tab screen runs under the login screen, which brings it back.
        openMain(new Intent());
        LoginActivity login = LoginActivityTest.login(Robolectric.buildActivity(LoginActivity.class).setup().get(),
                "anna", "Invite-2468");
        // Delivering the login's next intent to the tab screen makes it start
        // ResetPassWordActivity, which started() then finds.
        main.newIntent(shadowOf(login).getNextStartedActivity());
        assertTrue(started().contains(ResetPassWordActivity.class.getName()));

        ResetPassWordActivity page = Robolectric.buildActivity(ResetPassWordActivity.class).setup().get();
        TitleBar bar = page.findViewById(R.id.title_bar);
        // The first save, made with the confirmation empty, is not checked. The second
        // confirmation swaps two digits and is refused with the mismatch toast while the screen
        // stays open. The matching third entry saves and finishes the screen.
        type(page, R.id.input_new_pwd_et, "Anna-1357");
        bar.buttonLayout.getChildAt(0).performClick();
        type(page, R.id.confirm_new_pwd_et, "Anna-1375");
        bar.buttonLayout.getChildAt(0).performClick();
        await("mismatch refused", () -> page.getString(R.string.password_no_equals).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        type(page, R.id.confirm_new_pwd_et, "Anna-1357");
        bar.buttonLayout.getChildAt(0).performClick();
        await("password set", page::isFinishing);

        // The next start logs in with the new password and asks for none.
        main.pause().stop().destroy();
        CloudApiClient.getInstance().setSessionId("");
        AccountManager.getInstance().setLoggedIn(false);
        // The launcher goes straight to MainTabActivity, already logged in, and the tab screen
        // built from that intent starts no password screen.
        Intent next = shadowOf(AutoLoginTest.start(new Intent())).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AccountManager.isLoggedIn());
        assertFalse(openMain(next).contains(ResetPassWordActivity.class.getName()));
    }

    /** Opens the main tab; the screens it started. */
    private List<String> openMain(Intent intent) {
        main = Robolectric.buildActivity(MainTabActivity.class, intent).setup();
        return started();
    }

    /** The screens started since the last look. */
    private static List<String> started() {
        List<String> started = new ArrayList<String>();
        // getNextStartedActivity removes each intent it returns, so the loop ends at null once the
        // queue is empty.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        return started;
    }

    private static void type(ResetPassWordActivity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }
}
