package com.hikvision.hikconnect.pre.videointercom;

import static com.hikvision.hikconnect.TestCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.TestCloud;
import com.hikvision.hikconnect.main.EmptyActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The video intercom's calls, from the push entry (EmptyActivity with the intercom's extras). */
@RunWith(RobolectricTestRunner.class)
public class VideoIntercomTest {
    private static final String SERIAL = "V50000001";
    private TestCloud cloud;

    @Before
    public void startCloud() throws Exception {
        cloud = new TestCloud();
        cloud.login();
        // The host's media player plays any sound it is given (the ring tone).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    @Test
    public void aRingingCallOpensTheCallScreenOverTheLockScreenWithTheCaller() throws Exception {
        device("ring");
        VideoIntercomActivity page = push();
        assertEquals("Incoming call: Zone 1, building 2, unit 3", title(page));
        int flags = page.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON) != 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.unlock_button).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.answer_button).getVisibility());
    }

    @Test
    public void noCallOpensNothing() throws Exception {
        EmptyActivity empty = Robolectric.buildActivity(EmptyActivity.class, pushIntent()).setup().get();
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    /** The intent of an intercom call push. */
    private static Intent pushIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class);
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", SERIAL);
        intent.putExtra("com.videogo.EXTRA_CHANNEL_NO", 1);
        intent.putExtra("com.videogo.EXTRA_FLAG", 1);
        intent.putExtra("com.videogo.ALARM_OCCUR_TIME", "2024-05-02 08:15:00");
        intent.putExtra("NOTIFICATION_ID", "n-1");
        return intent;
    }

    /** Opens the push and the call screen it starts, loaded. */
    private static VideoIntercomActivity push() throws Exception {
        EmptyActivity empty = Robolectric.buildActivity(EmptyActivity.class, pushIntent()).setup().get();
        Intent[] started = new Intent[1];
        await("call screen started", () -> (started[0] = shadowOf(empty).getNextStartedActivity()) != null);
        assertEquals(VideoIntercomActivity.class.getName(), started[0].getComponent().getClassName());
        VideoIntercomActivity page = Robolectric.buildActivity(VideoIntercomActivity.class, started[0]).setup().get();
        await("call screen loaded", () -> !title(page).isEmpty());
        return page;
    }

    private static String title(VideoIntercomActivity page) {
        ViewGroup titleLayout = (ViewGroup) ((ViewGroup) page.findViewById(R.id.title_bar)).getChildAt(0);
        return ((TextView) titleLayout.getChildAt(0)).getText().toString();
    }

    /** What happens at the intercom (ring, answered, refused, end; "" reads); its state. */
    private JsonObject device(String event) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(cloud.server.url() + "/standin/intercom").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("deviceSerial=" + SERIAL + "&event=" + event).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }
}
