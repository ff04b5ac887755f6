/*
 * Drives the verify-code screen through two log-in paths, each against its own TestCloud: a saved
 * account that must enter a picture code after failed password tries, and a new terminal that
 * receives a code sent to the account. Setup logs in once through LoginActivityTest.login and then
 * calls AutoLoginTest.restart, so each test begins as a relaunch with a saved account; teardown
 * stops the cloud. Each test starts the launcher, builds VerifyCodeActivity from the intent
 * FirstStartTest.started reports, enters a refused code and then the cloud's last issued code, and
 * checks the hand-off to MainTabActivity.
 */
package com.hikvision.hikconnect.login;

import static com.hikvision.hikconnect.TestCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.TestCloud;
import com.hikvision.hikconnect.main.MainTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountLoginService;
import unnamed.AccountManager;

/** The launcher's log-in when the server asks for a code as well: a picture code, or a code for a new terminal. */
@RunWith(RobolectricTestRunner.class)
public class VerifyCodeActivityTest {
    private TestCloud cloud;

    @Before
    public void savedLogin() throws Exception {
        cloud = new TestCloud();
        // Logs in once through the real login screen, so the launcher later has a saved account to
        // log in with.
        LoginActivityTest.login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "demo", "Demo-1234");
        AutoLoginTest.restart();
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    @Test
    public void afterWrongPasswordsElsewhereTheLauncherLogsInWithThePictureCode() throws Exception {
        // Three failed logins for the same account come before the launcher starts, and the test
        // expects them to make the server ask for a picture code. Each failure throws, and the
        // exception is ignored.
        for (int i = 0; i < 3; i++) {
            try {
                AccountLoginService.getInstance().login("demo", "wrong-password", null);
            } catch (Exception expected) {
                // someone else's wrong tries
            }
        }
        // A plain launch: the launcher's automatic login routes to VerifyCodeActivity, and
        // FirstStartTest.started hands back the intent it started.
        AutoLoginTest.start(new Intent());
        VerifyCodeActivity page = Robolectric.buildActivity(VerifyCodeActivity.class,
                FirstStartTest.started(VerifyCodeActivity.class)).setup().get();
        assertEquals(page.getString(R.string.verify_image_code_tip),
                ((TextView) page.findViewById(R.id.verify_code_tip_tv)).getText().toString());
        // The picture arrives asynchronously, so the wait holds until the ImageView has a drawable
        // before any code is typed.
        await("picture", () -> ((ImageView) page.findViewById(R.id.verify_code_iv)).getDrawable() != null);

        // A code the cloud did not issue is refused and the screen stays open; the cloud's last
        // issued code then completes the login.
        enterCode(page, "00000");
        assertFalse(page.isFinishing());
        enterCode(page, cloud.lastCode());
        assertLoggedInOnMainTab(page);
    }

    @Test
    public void aNewTerminalStartsWithTheCodeSentToTheAccount() throws Exception {
        // Swaps the default cloud for one whose data comes from the cloud.data property. Clearing
        // the property in finally keeps later TestCloud instances on their default data, even if
        // construction throws.
        cloud.stop();
        System.setProperty("cloud.data", AutoLoginTest.bindingOn(null));
        try {
            cloud = new TestCloud();
        } finally {
            System.clearProperty("cloud.data");
        }
        AutoLoginTest.start(new Intent());
        // Declines the dialog the launcher raises for this account; idle then lets the work that
        // follows the click run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        LoginActivityTest.idle();
        VerifyCodeActivity page = Robolectric.buildActivity(VerifyCodeActivity.class,
                FirstStartTest.started(VerifyCodeActivity.class)).setup().get();
        // The tip changes to the code-sent text only after the send request has been answered, so
        // this wait marks that the code exists on the cloud.
        await("code sent", () -> page.getString(R.string.verify_code_sent)
                .equals(((TextView) page.findViewById(R.id.verify_code_tip_tv)).getText().toString()));

        // Same refused-then-accepted sequence as the picture-code test, here with the code sent to
        // the account.
        enterCode(page, "00000");
        assertFalse(page.isFinishing());
        enterCode(page, cloud.lastCode());
        assertLoggedInOnMainTab(page);
    }

    /** Types the code, taps next and waits for the answer: refused with the wrong-code message, or done. */
    private static void enterCode(VerifyCodeActivity page, String code) throws Exception {
        // Clears the recorded toasts, so a wrong-code toast from an earlier try cannot satisfy the
        // wait below.
        ShadowToast.reset();
        ((EditText) page.findViewById(R.id.verify_code_et)).setText(code);
        page.findViewById(R.id.next_btn).performClick();
        // Returns on either outcome, the screen finishing or the wrong-code toast, and leaves the
        // caller to assert which one happened.
        await("answer", () -> page.isFinishing() || page.getString(R.string.register_verify_code_is_incorrect)
                .equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void assertLoggedInOnMainTab(VerifyCodeActivity page) {
        // A finished screen alone is not enough: the next started activity must be MainTabActivity
        // and AccountManager must report a login.
        assertTrue(page.isFinishing());
        assertEquals(MainTabActivity.class.getName(), FirstStartTest.started(MainTabActivity.class).getComponent()
                .getClassName());
        assertTrue(AccountManager.isLoggedIn());
    }
}
