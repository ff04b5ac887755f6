/*
 * Checks the launcher screen under Robolectric: the version label it shows, the one-second delay
 * before it routes on, and where it routes. With no stored domain it goes to the country picker,
 * with one it goes to the main tab, and when a main tab already exists it goes there at once. The
 * base url points at a closed local port, so the guest request fails quickly instead of needing a
 * server.
 */
package com.hikvision.hikconnect.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.main.CustomApplication;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.videogo.pre.http.core.RetrofitFactory;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AccountManager;

/** The launcher: version label, the one-second splash, and where it routes. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Before
    public void pointAtClosedLocalPort() {
        // No cloud server is needed here: the guest-user request fails at once and the page routes on.
        AccountManager.defaultUrl = "http://127.0.0.1:1";
        // init runs after defaultUrl is changed, so anything it sets up from AccountManager sees
        // the closed port.
        RetrofitFactory.init();
    }

    @Test
    public void startWithoutDomainShowsVersionThenCountryPicker() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CustomApplication);
        LoadingActivity page = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The label is V followed by the version name. 3.5.0 is the default here, and the next
        // test shows that a shorter name is not cut.
        assertEquals("V3.5.0", ((TextView) page.findViewById(R.id.loading_verision)).getText().toString());

        assertEquals(LoginSelectCountryActivity.class.getName(), routeOf(page).getComponent().getClassName());
    }

    @Test
    public void shortVersionNameIsShownWhole() {
        // versionName is set before the page is built, because the label is filled as the page is
        // set up.
        AccountManager.getInstance().versionName = "3.5";
        LoadingActivity page = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals("V3.5", ((TextView) page.findViewById(R.id.loading_verision)).getText().toString());
    }

    @Test
    public void startWithStoredDomainGoesToMainTab() {
        AccountManager.getInstance().setDomain("http://127.0.0.1:1");
        LoadingActivity page = Robolectric.buildActivity(LoadingActivity.class).setup().get();

        assertEquals(MainTabActivity.class.getName(), routeOf(page).getComponent().getClassName());
    }

    @Test
    public void runningMainTabIsResumedAtOnce() {
        // Only create is run on the main tab. An existing instance is enough for the launcher to
        // finish during its own create and start the main tab.
        Robolectric.buildActivity(MainTabActivity.class).create();
        LoadingActivity page = Robolectric.buildActivity(LoadingActivity.class).create().get();

        assertTrue(page.isFinishing());
        assertEquals(MainTabActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** Waits for the login thread's answer, checks the page stays up, then lets the second pass. */
    private static Intent routeOf(LoadingActivity page) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Waits at most 30 seconds of real time for the login thread to post its answer.
        long end = System.currentTimeMillis() + 30000;
        // A next scheduled task time of zero means nothing is queued yet. The loop idles and
        // sleeps until the login thread's answer puts the delayed route on the looper.
        while (looper.getNextScheduledTaskTime().equals(Duration.ZERO) && System.currentTimeMillis() < end) {
            looper.idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The route is queued but not yet due, so the page must still be open. Idling one second
        // runs it, after which the page must be finishing.
        assertFalse(page.isFinishing());
        looper.idleFor(Duration.ofSeconds(1));
        assertTrue(page.isFinishing());
        return shadowOf(page).getNextStartedActivity();
    }
}
