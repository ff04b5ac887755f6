package com.hikvision.hikconnect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cloudstandin.CloudServer;

import com.hikvision.hikconnect.login.LoadingActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AccountManager;

/**
 * The README's start command: the manifest's Application and launcher under Robolectric, the splash let run,
 * then the screen it routes to; prints each screen and its visible texts. The app talks to the cloud stand-in:
 * the one at -Dapp.server if given, else one started here on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        String server = System.getProperty("app.server");
        CloudServer cloud = server == null ? CloudServer.start(0) : null;
        AccountManager.defaultUrl = cloud != null ? cloud.url() : server;
        System.out.println("CLOUD " + AccountManager.defaultUrl);
        Activity screen = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        print(screen);
        ShadowLooperWait.untilDelayedTask();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            print(Robolectric.buildActivity(type, next).setup().get());
        }
        if (cloud != null) {
            cloud.stop();
        }
    }

    private static void print(Activity screen) {
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("SCREEN " + screen.getClass().getName() + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Idles the main looper until the login thread's answer has scheduled the delayed route. */
    static final class ShadowLooperWait {
        static void untilDelayedTask() throws InterruptedException {
            long end = System.currentTimeMillis() + 30000;
            while (shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().equals(Duration.ZERO)
                    && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }
    }
}
