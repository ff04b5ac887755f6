/*
 * Starts NativeCrashActivity by its class name, as an outside crash handler would, waits up to ten
 * seconds for it to finish, and checks that it wrote exactly one crash log into its files
 * directory.
 */
package com.hikvision.hikconnect.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The crash screen, started by name as the native crash handler starts it. */
@RunWith(RobolectricTestRunner.class)
public class NativeCrashActivityTest {

    @Test
    public void savesTheCrashLogThenFinishes() throws Exception {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), NativeCrashActivity.class.getName());
        NativeCrashActivity screen = Robolectric.buildActivity(NativeCrashActivity.class, intent).setup().get();
        File files = screen.getFilesDir();
        // Each round sleeps in real time and advances the main looper's clock by 100 ms, so
        // background work and delayed posts both make progress; the ten-second deadline bounds the
        // loop.
        long end = System.currentTimeMillis() + 10000;
        while (!screen.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(screen.isFinishing());
        // Matches names such as crash-42.cr; exactly one must exist, so writing no log or two logs
        // both fail.
        String[] logs = files.list((dir, name) -> name.matches("crash-\\d+\\.cr"));
        assertEquals(1, logs.length);
    }
}
