/*
 * Registers accounts by phone and by e-mail, and resets a password, by walking each screen in turn
 * against a CloudServer on a free port. Verification codes are not known in advance. System.out is
 * copied into a buffer while the server runs, and codeFor reads the last code printed for an
 * address. next builds each following screen from the intent the previous one started, with
 * started and waitFor pumping the main looper until that start appears. The final account checks
 * log in directly through AccountLoginService.
 */
package com.hikvision.hikconnect.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cloudstandin.CloudServer;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.password.RetrievePwdStepOne;
import com.hikvision.hikconnect.password.RetrievePwdStepThree;
import com.hikvision.hikconnect.password.RetrievePwdStepTwo;
import com.hikvision.hikconnect.password.RetrieveSuccessWelcomeActivity;
import com.hikvision.hikconnect.register.RegisterEmailOneStepActivity;
import com.hikvision.hikconnect.register.RegisterEmailThreeStepActivity;
import com.hikvision.hikconnect.register.RegisterEmailTwoStepActivity;
import com.hikvision.hikconnect.register.RegisterPhoneOneStepActivity;
import com.hikvision.hikconnect.register.RegisterPhoneThreeStepActivity;
import com.hikvision.hikconnect.register.RegisterPhoneTwoStepActivity;
import com.hikvision.hikconnect.register.RegisterSelectUserType;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
import unnamed.CloudApiClient;

/**
 * Registering by phone and by e-mail, and retrieving a password, through the screens from the
 * login screen against the cloud stand-in. The codes are read where the stand-in prints them.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterRetrievePwdTest {
    private CloudServer server;
    private PrintStream stdout;
    /**
     * JUnit creates a new test instance for each test method, so each test begins with an empty
     * buffer.
     */
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();

    @Before
    public void startCloud() {
        stdout = System.out;
        // Every byte goes to both the buffer and the real output. Autoflush is on so printed lines
        // reach the buffer at once. The copy is installed before the server starts, so its output
        // from start onward is caught.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                stdout.write(b);
            }
        }, true));
        server = CloudServer.start(0);
        AccountManager.defaultUrl = server.url();
        RetrofitFactory.init();
        CloudApiClient.getInstance().setSessionId("");
    }

    @After
    public void stopCloud() {
        server.stop();
        // the session is process-wide: later tests start logged out
        CloudApiClient.getInstance().setSessionId("");
        // System.out is restored after the server stops, so later output does not land in this
        // test's buffer.
        System.setOut(stdout);
    }

    @Test
    public void registerByPhoneFromLoginScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.registernow_tv).performClick();
        RegisterSelectUserType select = next(login, RegisterSelectUserType.class);
        select.findViewById(R.id.register_by_phone_btn).performClick();
        RegisterPhoneOneStepActivity one = next(select, RegisterPhoneOneStepActivity.class);
        enter(one, R.id.region_et, "44");
        enter(one, R.id.account_et, "7700900555");
        one.findViewById(R.id.next_btn).performClick();
        RegisterPhoneTwoStepActivity two = next(one, RegisterPhoneTwoStepActivity.class);
        // The code is read once the second screen has started, which happens only after the code
        // request was answered.
        String code = codeFor("7700900555");

        // The wrong code is any six digits other than the real one: 111111 is used only when the
        // real code is 000000. The first attempt is therefore always rejected and must show the
        // incorrect-code toast with 101011 appended.
        enter(two, R.id.verify_code_et, code.equals("000000") ? "111111" : "000000");
        two.findViewById(R.id.next_btn).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(two.getString(R.string.register_verify_code_is_incorrect) + "(101011)",
                ShadowToast.getTextOfLatestToast());

        // The same screen is tried again with the real code, and next checks that it opens the
        // third step.
        enter(two, R.id.verify_code_et, code);
        two.findViewById(R.id.next_btn).performClick();
        RegisterPhoneThreeStepActivity three = next(two, RegisterPhoneThreeStepActivity.class);
        enter(three, R.id.password_et, "Phone-5678");
        three.findViewById(R.id.next_btn).performClick();
        waitFor(three::isFinishing);

        // as the login screen logs in: region code before the number
        assertNotNull(AccountLoginService.getInstance().login("447700900555", "Phone-5678", null));
    }

    @Test
    public void registerByEmail() throws Exception {
        RegisterSelectUserType select = Robolectric.buildActivity(RegisterSelectUserType.class).setup().get();
        select.findViewById(R.id.register_by_email_btn).performClick();
        RegisterEmailOneStepActivity one = next(select, RegisterEmailOneStepActivity.class);
        enter(one, R.id.account_et, "new@example.com");
        one.findViewById(R.id.next_btn).performClick();
        RegisterEmailTwoStepActivity two = next(one, RegisterEmailTwoStepActivity.class);
        enter(two, R.id.verify_code_et, codeFor("new@example.com"));
        two.findViewById(R.id.next_btn).performClick();
        RegisterEmailThreeStepActivity three = next(two, RegisterEmailThreeStepActivity.class);
        enter(three, R.id.password_et, "Mail-5678");
        three.findViewById(R.id.next_btn).performClick();
        waitFor(three::isFinishing);

        assertNotNull(AccountLoginService.getInstance().login("new@example.com", "Mail-5678", null));
    }

    @Test
    public void aRegisteredNumberGetsNoCode() {
        RegisterPhoneOneStepActivity one = Robolectric.buildActivity(RegisterPhoneOneStepActivity.class).setup().get();
        enter(one, R.id.region_et, "44");
        // 7700900123 is the number the login tests log in with, so the code request must fail with
        // the 101001 toast and the screen must stay open.
        enter(one, R.id.account_et, "7700900123");
        one.findViewById(R.id.next_btn).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(one.getString(R.string.get_security_code_fail) + "(101001)", ShadowToast.getTextOfLatestToast());
        assertFalse(one.isFinishing());
    }

    @Test
    public void retrieveByUserNameThenWelcomeLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        enter(login, R.id.username_et, "demo");
        // Choice 0 of the forgotten-password list uses the user name already typed. No phone is
        // entered, and the code is looked up under demo.
        retrieve(login, 0, null, "demo");

        assertEquals("demo", AccountManager.getUserName());
        // After the reset, the old password must be refused with error code 101014.
        try {
            AccountLoginService.getInstance().login("demo", "Demo-1234", null);
            fail("the old password still logs in");
        } catch (VideoGoNetSDKException e) {
            assertEquals(101014, e.getErrorCode());
        }
        // The welcome screen's login failing (here with the old password) is told; the screen stays.
        ShadowToast.reset();
        RetrieveSuccessWelcomeActivity stale = Robolectric.buildActivity(RetrieveSuccessWelcomeActivity.class,
                new Intent().putExtra("account", "demo").putExtra("password", "Demo-1234").putExtra("region", ""))
                .setup().get();
        stale.findViewById(R.id.login_btn).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(stale.getString(R.string.login_fail) + "(101014)", ShadowToast.getTextOfLatestToast());
        assertFalse(stale.isFinishing());
    }

    @Test
    public void retrieveByPhoneLogsInWithTheRegionCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.region_tv)).setText("44");
        // Choice 1 retrieves by phone. The code is printed under the region code and number
        // joined, 447700900123, matching how the login screen puts the region first.
        retrieve(login, 1, "7700900123", "447700900123");

        assertEquals("44", AccountManager.getInstance().getAreaCode());
        assertEquals("7700900123", AccountManager.getUserName());
    }

    /** Picks the way in the forgotten-password list and goes through the steps to the main screen. */
    private void retrieve(LoginActivity login, int choice, String phone, String sendId) {
        login.findViewById(R.id.forgetPsw_tv).performClick();
        // clickOnItem picks an entry from the list dialog that the forgotten-password link opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        RetrievePwdStepOne one = next(login, RetrievePwdStepOne.class);
        if (phone != null) {
            enter(one, R.id.account_et, phone);
        }
        one.findViewById(R.id.next_btn).performClick();
        RetrievePwdStepTwo two = next(one, RetrievePwdStepTwo.class);
        enter(two, R.id.verify_code_et, codeFor(sendId));
        two.findViewById(R.id.next_btn).performClick();
        RetrievePwdStepThree three = next(two, RetrievePwdStepThree.class);
        enter(three, R.id.password_et, "Reset-5678");
        three.findViewById(R.id.next_btn).performClick();
        RetrieveSuccessWelcomeActivity welcome = next(three, RetrieveSuccessWelcomeActivity.class);
        welcome.findViewById(R.id.login_btn).performClick();
        // The welcome screen's login must start the main tab, and the password AccountManager then
        // holds must be the new one.
        started(welcome, MainTabActivity.class);
        assertEquals("Reset-5678", AccountManager.getInstance().getPassword());
    }

    private static void enter(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** The last code the stand-in printed for the target. */
    private String codeFor(String target) {
        // Pattern.quote keeps characters such as the dot in an e-mail address literal. The loop
        // keeps the last match, so a resent code replaces an earlier one for the same target.
        Matcher m = Pattern.compile("\\[cloud\\] code for " + Pattern.quote(target) + ": (\\d+)")
                .matcher(console.toString());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        assertNotNull("no code printed for " + target, code);
        return code;
    }

    /** Builds the screen that the given one starts next. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // setup takes the new screen through create, start and resume, so its controls are ready
        // to be clicked.
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** Waits for the screen to start the next one and checks which. */
    private static Intent started(Activity from, Class<?> type) {
        // peekNextStartedActivity leaves the intent in place, so the wait can check it repeatedly.
        // getNextStartedActivity then takes it, and a start of any other screen fails the
        // assertion.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Runs the main looper until the condition holds (the requests answer on other threads). */
    private static void waitFor(BooleanSupplier condition) {
        // The deadline is ten seconds in 20 ms steps. The condition is tested before the first
        // idle, so one already true returns without pumping the looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
