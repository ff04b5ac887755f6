/*
 * Tests the launcher, LoadingActivity, against a local CloudServer: the saved account logs in at
 * start, failed log-ins route to the login or terminal list screen, a guest user is opened and
 * then used, and a notification extra or a link picks the screen. Each test starts a server and
 * points AccountManager.defaultUrl and RetrofitFactory at it. restart imitates a new process by
 * dropping the session and reloading AccountManager, and start builds the launcher and runs the
 * main looper until it routes on; other test classes call both. bindingOn writes a changed data
 * file, passed to a new server through the cloud.data system property while it starts.
 */
package com.hikvision.hikconnect.login;

import static com.hikvision.hikconnect.login.LoginActivityTest.login;
import static com.hikvision.hikconnect.login.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import cloudstandin.CloudServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.accountmgt.terminalbind.TerminalListActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.share.ShareReceiveListActivity;
import com.videogo.pre.http.core.RetrofitFactory;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountManager;
import unnamed.AppSettings;
import unnamed.CloudApiClient;

/** The launcher's log-in at start (saved account or guest) and its routing, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {
    /**
     * Replaced by the test that restarts the server; stopCloud stops whichever is current.
     */
    private CloudServer server;

    @Before
    public void startCloud() {
        server = CloudServer.start(0);
        pointAt(server.url());
    }

    @After
    public void stopCloud() {
        server.stop();
    }

    @Test
    public void savedLoginLogsInAtNextStart() {
        // Logging in through the login screen saves the account; restart drops the session but
        // keeps that account.
        login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "demo", "Demo-1234");
        restart();

        LoadingActivity page = start(new Intent());
        assertEquals(MainTabActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AccountManager.isLoggedIn());
    }

    @Test
    public void failedAutoLoginGoesToLoginOrTerminalList() throws Exception {
        login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "demo", "Demo-1234");
        restart();
        // With the server down the saved login cannot reach the cloud, so the launcher shows the
        // network toast and opens the login screen.
        server.stop();
        LoadingActivity page = start(new Intent());
        assertEquals(page.getString(R.string.auto_login_fail_network_exception), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // one-terminal binding on and all three places taken by other phones: 101069
        System.setProperty("cloud.data", bindingOn(
                "[{sign: 'phone-1', bound: true}, {sign: 'phone-2', bound: true}, {sign: 'phone-3', bound: true}]"));
        // The property is cleared in finally, so the changed data file never reaches a server
        // started later, even if this start throws.
        try {
            server = CloudServer.start(0);
        } finally {
            System.clearProperty("cloud.data");
        }
        // pointAt also calls restart, so the launcher starts with no session against the new
        // server.
        pointAt(server.url());
        page = start(new Intent());
        assertEquals(TerminalListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AccountManager.isLoggedIn());
    }

    @Test
    public void guestStartOpensAGuestUserThenSignsInWithIt() {
        // No saved login here: only the domain is set, so the launcher takes the guest path.
        AccountManager.getInstance().setDomain(server.url());
        LoadingActivity page = start(new Intent());
        assertEquals(MainTabActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The first start opens a guest user with state 2 but no session; the second start signs
        // in with it.
        assertEquals(2, AppSettings.weakUserState.get().intValue());
        assertTrue(CloudApiClient.getInstance().sessionId.isEmpty());

        page = start(new Intent());
        assertEquals(MainTabActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertFalse(CloudApiClient.getInstance().sessionId.isEmpty());
        assertTrue(AppSettings.weakUserEnabled.get());
    }

    @Test
    public void notificationAndLinkPickTheScreen() {
        login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "demo", "Demo-1234");
        restart();
        // The notification extra routes a logged-in start to the share receive list.
        LoadingActivity page = start(new Intent().putExtra("NOTIFICATION_EXT", "4"));
        assertEquals(ShareReceiveListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        restart();
        // A main screen is created first; the link then routes inside onCreate, since the
        // assertions follow create without waiting.
        Robolectric.buildActivity(MainTabActivity.class).create();
        page = Robolectric.buildActivity(LoadingActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("hikconnect://ToMain"))).create().get();
        assertTrue(page.isFinishing());
        assertEquals(MainTabActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** A copy of the stand-in's data file with the account's one-terminal binding on (and these terminals, if given). */
    static String bindingOn(String terminals) throws IOException {
        // Read relative to the working directory.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/cloud-data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject account = data.getAsJsonObject("account");
        // openTerminal is set to 1 and the list of terminals is replaced only when one is given;
        // null keeps the file's list.
        account.addProperty("openTerminal", 1);
        if (terminals != null) {
            account.add("terminals", JsonParser.parseString(terminals));
        }
        // The copy goes to a temp file removed when the JVM exits; its path is what cloud.data
        // expects.
        File file = File.createTempFile("cloud-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    private static void pointAt(String url) {
        AccountManager.defaultUrl = url;
        // The factory is re-initialised after the URL is set, then restart reloads the account
        // manager.
        RetrofitFactory.init();
        restart();
    }

    /** What a new process starts with: no session, the saved account and settings kept. */
    static void restart() {
        // The session and the logged-in flag are cleared before init reloads the saved account and
        // settings.
        CloudApiClient.getInstance().setSessionId("");
        AccountManager.getInstance().setLoggedIn(false);
        AccountManager.init(RuntimeEnvironment.getApplication());
    }

    /** Starts the launcher and waits until it has routed on, or asks (a dialog) where to go. */
    public static LoadingActivity start(Intent intent) {
        ShadowToast.reset();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The dialog shown before this start is kept, so only a dialog this launcher opens ends
        // the wait.
        final AlertDialog shownBefore = ShadowAlertDialog.getLatestAlertDialog();
        final LoadingActivity page = Robolectric.buildActivity(LoadingActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), LoadingActivity.class)).setup().get();
        waitFor(() -> {
            // Each poll moves the main looper 100 ms on, so delayed posts run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // peekNextStartedActivity does not remove the intent, so callers can still read it
            // with getNextStartedActivity.
            return page.isFinishing() || shadowOf(page).peekNextStartedActivity() != null
                    || ShadowAlertDialog.getLatestAlertDialog() != shownBefore;
        });
        return page;
    }
}
