package com.hikvision.hikconnect.cameralist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import cloudstandin.CloudServer;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment.ChannelListFragment;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.IDeviceInfo;
import com.videogo.pre.http.core.RetrofitFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.AccountLoginService;
import unnamed.AccountManager;
import unnamed.CameraChannelManager;
import unnamed.CameraListHelper;
import unnamed.ChannelListAdapter;
import unnamed.CloudApiClient;
import unnamed.DeviceInfoManager;
import unnamed.GroupHeaderItem;

/** The home tab's device list, from the main tab, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CameraListTest {
    private CloudServer server;
    private ActivityController<MainTabActivity> main;

    @Before
    public void startCloud() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        server = CloudServer.start(0);
        AccountManager.defaultUrl = server.url();
        RetrofitFactory.init();
        // The app's managers are process-wide: forget what an earlier test loaded.
        CloudApiClient.getInstance().setSessionId("");
        AccountManager.getInstance().setLoggedIn(false);
        AccountManager.getInstance().needRefresh = true;
        CameraListHelper.getInstance().clearCacheData();
        DeviceInfoManager.getInstance().reset();
        for (CameraInfoEx camera : CameraChannelManager.getInstance().getChannels()) {
            CameraChannelManager.getInstance().removeCameraCache(camera.getDeviceSerial());
        }
    }

    @After
    public void stop() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void loggedInHomeListShowsTheAccountsDevices() throws Exception {
        login();
        final ChannelListFragment list = homeList();
        final ChannelListAdapter adapter = adapterOf(list);
        View v = list.getView();
        System.out.println("DBG logged=" + AccountManager.isLoggedIn() + " need=" + AccountManager.getInstance().needRefresh
            + " list=" + v.findViewById(R.id.cameralist_layout).getVisibility()
            + " nodev=" + v.findViewById(R.id.no_device_login_layout).getVisibility()
            + " notlogin=" + v.findViewById(R.id.no_device_notlogin_layout).getVisibility()
            + " fail=" + v.findViewById(R.id.get_device_fail_layout).getVisibility()
            + " resumed=" + list.isResumed());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                System.out.println("NOW " + names(adapter));
                return devices(adapter).size() == 14;
            }
        });
        System.out.println("ITEMS " + names(adapter));
    }

    // ---------------------------------------------------------------- helpers

    private void login() throws Exception {
        AccountLoginService.getInstance().login("demo", "Demo-1234", null);
        AccountManager.getInstance().setLoggedIn(true);
    }

    private ChannelListFragment homeList() throws Exception {
        main = Robolectric.buildActivity(MainTabActivity.class).setup();
        idle();
        CameraListActivity home = (CameraListActivity) main.get().getLocalActivityManager().getCurrentActivity();
        return (ChannelListFragment) home.getFragmentManager().findFragmentById(R.id.camera_list_content);
    }

    private static ChannelListAdapter adapterOf(ChannelListFragment list) {
        ExpandableListView view = (ExpandableListView) list.getView().findViewById(android.R.id.list);
        return (ChannelListAdapter) view.getExpandableListAdapter();
    }

    private static List<IDeviceInfo> devices(ChannelListAdapter adapter) {
        List<IDeviceInfo> devices = new ArrayList<IDeviceInfo>();
        for (Object item : adapter.items) {
            if (item instanceof IDeviceInfo) {
                devices.add((IDeviceInfo) item);
            }
        }
        return devices;
    }

    private static List<String> names(ChannelListAdapter adapter) {
        List<String> names = new ArrayList<String>();
        for (Object item : adapter.items) {
            names.add(item instanceof GroupHeaderItem ? "#" + ((GroupHeaderItem) item).title
                    : item instanceof IDeviceInfo ? ((IDeviceInfo) item).getName() : item.getClass().getSimpleName());
        }
        return names;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (background loads answer meanwhile). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }
        idle();
    }
}
