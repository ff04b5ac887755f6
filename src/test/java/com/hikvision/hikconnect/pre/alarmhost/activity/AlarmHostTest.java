package com.hikvision.hikconnect.pre.alarmhost.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.pre.http.core.RetrofitFactory;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cloudstandin.CloudServer;
import unnamed.AccountLoginService;
import unnamed.AccountManager;
import unnamed.CloudApiClient;

/** The alarm host screens, opened as the host's row in the device list opens them. */
@RunWith(RobolectricTestRunner.class)
public class AlarmHostTest {
    private CloudServer server;

    @Before
    public void logIn() throws Exception {
        server = CloudServer.start(0);
        AccountManager.defaultUrl = server.url();
        RetrofitFactory.init();
        CloudApiClient.getInstance().setSessionId("");
        AccountLoginService.getInstance().login("demo", "Demo-1234", null);
        // The device list row of the alarm host (user mode 1) hands the serial on this way.
        AccountManager.getInstance().deviceSerial = "S30000001";
    }

    @After
    public void stopCloud() {
        server.stop();
    }

    @Test
    public void mainScreenShowsSubSystemsAndZonesWithStatus() {
        AlarmMainActivity page = openMain();
        ListView systems = page.findViewById(R.id.system_list);
        assertEquals(2, systems.getAdapter().getCount());
        assertEquals("Disarmed", text(page, R.id.system_guard_tv));
        assertEquals("Front door", zoneText(page, 0, R.id.defend_name));
        assertEquals("Normal", zoneText(page, 0, R.id.state_one_tv));
        assertEquals("Alarm", zoneText(page, 1, R.id.state_one_tv));

        // Sub-system 2: its zone is offline with a low battery.
        shadowOf(systems).performItemClick(1);
        await(() -> "Garage".equals(zoneText(page, 0, R.id.defend_name)));
        assertEquals("Low battery", zoneText(page, 0, R.id.state_one_tv));
        assertEquals("Offline", zoneText(page, 0, R.id.state_two_tv));
    }

    private static AlarmMainActivity openMain() {
        AlarmMainActivity page = Robolectric.buildActivity(AlarmMainActivity.class).setup().get();
        await(() -> ((ListView) page.findViewById(R.id.zone_list)).getAdapter().getCount() > 0);
        return page;
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String zoneText(Activity page, int row, int id) {
        ListView zones = page.findViewById(R.id.zone_list);
        View item = zones.getAdapter().getView(row, null, zones);
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /** Lets the io thread answer and the main looper deliver it, until the condition holds. */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
