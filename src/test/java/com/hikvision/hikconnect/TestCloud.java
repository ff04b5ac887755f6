package com.hikvision.hikconnect;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cloudstandin.CloudServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.videogo.pre.http.core.RetrofitFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AccountLoginService;
import unnamed.AccountManager;
import unnamed.CloudApiClient;

/**
 * The cloud stand-in for one test, started on a free port with the app pointed at it as a fresh
 * app run would be (no session, not logged in). The verification codes it "sends" are read off its
 * console, where it prints them.
 */
public final class TestCloud {
    private static final Pattern CODE = Pattern.compile("\\[cloud\\] code for \\S+: (\\d+)");

    public final CloudServer server;
    private final PrintStream console = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    public TestCloud() throws Exception {
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                synchronized (printed) {
                    printed.write(b);
                }
            }
        }, true));
        server = CloudServer.start(0);
        AccountManager.defaultUrl = server.url();
        RetrofitFactory.init();
        CloudApiClient.getInstance().setSessionId("");
        AccountManager.getInstance().setLoggedIn(false);
        // Butterknife's bound clicks are dropped until a runnable that a click posts has run; a test that ended
        // before that (its looper is dropped) left them dropped for the next.
        Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        // The login service keeps the phone's id of the run that made it; each test is a new phone.
        Field service = AccountLoginService.class.getDeclaredField("instance");
        service.setAccessible(true);
        service.set(null, null);
    }

    /** Stops the stand-in and leaves the app logged out, as the next test expects it. */
    public void stop() {
        server.stop();
        System.setOut(console);
        CloudApiClient.getInstance().setSessionId("");
        AccountManager.getInstance().setLoggedIn(false);
    }

    /** Logs in as the seeded account and saves it, as the login screen does. */
    public void login() throws Exception {
        String session = AccountLoginService.getInstance().login("demo", "Demo-1234", null);
        AccountManager.getInstance().saveLoginInfo(session, "demo", "Demo-1234");
    }

    /** Whether the stand-in printed the text on its console. */
    public boolean printed(String text) {
        synchronized (printed) {
            return printed.toString().contains(text);
        }
    }

    /** The last verification code the stand-in sent. */
    public String lastCode() {
        String text;
        synchronized (printed) {
            text = printed.toString();
        }
        Matcher m = CODE.matcher(text);
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** Posts the form to one of the stand-in's own paths (what happens at a device); its answer. */
    public static JsonObject standIn(CloudServer server, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /** Runs the main looper until the condition holds (work on other threads included), 10 s at most. */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }
}
