/*
 * Tests for the work that follows a login and for logging out, run under Robolectric against a
 * CloudServer started before each test. startCloud points AccountManager.defaultUrl at the server
 * before RetrofitFactory.init runs. It then clears the session, tokens and logged-in flag in the
 * singletons, and drops the EventBus default instance so each test gets a new bus. The login test
 * creates MainTabActivity first, logs in through LoginActivityTest.login, and waits for the
 * message badge and the fetched tokens. The logout test logs out once keeping the password and
 * once forgetting it, checking what AccountManager reads back, that the old session is refused,
 * and that the next start continues as a guest.
 */
package unnamed;

import static com.hikvision.hikconnect.login.LoginActivityTest.login;
import static com.hikvision.hikconnect.login.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cloudstandin.CloudServer;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.login.AutoLoginTest;
import com.hikvision.hikconnect.login.LoadingActivity;
import com.hikvision.hikconnect.login.LoginActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The work after a login (the main tab's login tasks) and the log-out, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginServiceTest {
    private CloudServer server;

    @Before
    public void startCloud() {
        server = CloudServer.start(0);
        AccountManager.defaultUrl = server.url();
        RetrofitFactory.init();
        // The singletons outlive a single test, so a session, tokens or login state left by an
        // earlier test would otherwise leak into this one.
        CloudApiClient.getInstance().setSessionId("");
        CloudApiClient.getInstance().clearTokens2();
        AccountManager.getInstance().setLoggedIn(false);
        // A new bus: the old one's main-thread poster stays stuck when an earlier test ended while
        // it waited on the main looper (Robolectric empties the looper between tests).
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @After
    public void stopCloud() {
        server.stop();
    }

    @Test
    public void loginOverTheMainTabRunsItsLoginTasks() {
        // The main tab is only created, not resumed, and it exists before the login so it is there
        // to run its login tasks when the login completes.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).create().get();
        login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "demo", "Demo-1234");

        final TextView badge = (TextView) main.findViewById(R.id.message_no_tv);
        final CloudApiClient cloud = CloudApiClient.getInstance();
        // The badge text and the tokens come from background work, so the test polls for both
        // instead of asserting right after login.
        waitFor(() -> "1".equals(badge.getText().toString()) && cloud.getTokens() != null && !cloud.getTokens().isEmpty());
        // Exactly 30 tokens are expected from the token fetch.
        assertEquals(30, cloud.getTokens().size());
        assertTrue(AccountManager.getInstance().loginTasksStarted);
    }

    @Test
    public void logoutEndsTheSessionAndForgetsThePasswordWhenAsked() throws Exception {
        login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "demo", "Demo-1234");
        // The session id is kept so it can be put back after the logout, to show the server no
        // longer accepts it.
        String session = CloudApiClient.getInstance().sessionId;

        // false keeps the stored password. AccountManager.init runs again so getPassword reports
        // what init reads back after the logout.
        AccountLoginService.getInstance().logout(RuntimeEnvironment.getApplication(), false);
        assertFalse(AccountManager.isLoggedIn());
        AccountManager.init(RuntimeEnvironment.getApplication());
        assertEquals("Demo-1234", AccountManager.getInstance().getPassword());
        // The old session id is reinstated by hand. The call must fail with 99997, the same code
        // CloudApiTest expects for a call without a session.
        CloudApiClient.getInstance().setSessionId(session);
        try {
            AppManager.getInstance().getServerInfo();
            fail("the ended session was still served");
        } catch (VideoGoNetSDKException e) {
            assertEquals(99997, e.getErrorCode());
        }

        login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "demo", "Demo-1234");
        // true forgets the password, so the reloaded password is the empty string.
        AccountLoginService.getInstance().logout(RuntimeEnvironment.getApplication(), true);
        AccountManager.init(RuntimeEnvironment.getApplication());
        assertEquals("", AccountManager.getInstance().getPassword());

        // the next start has no account to log in with: it goes on as guest, not logged in
        LoadingActivity page = AutoLoginTest.start(new Intent());
        assertEquals(MainTabActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertFalse(CloudApiClient.getInstance().sessionId.isEmpty());
        assertFalse(AccountManager.isLoggedIn());
    }
}
