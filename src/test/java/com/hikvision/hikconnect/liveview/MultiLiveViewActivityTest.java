package com.hikvision.hikconnect.liveview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cloudstandin.CloudServer;

import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.http.core.RetrofitFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;

import unnamed.AccountLoginService;
import unnamed.AccountManager;
import unnamed.BaseLiveView;
import unnamed.CameraChannelManager;
import unnamed.CloudApiClient;
import unnamed.DeviceInfoManager;

/** Live view of cloud cameras, opened the way the camera list opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLiveSurfaceView.class)
public class MultiLiveViewActivityTest {
    private CloudServer server;

    @Before
    public void signInAndLoadCameras() throws Exception {
        server = CloudServer.start(0);
        AccountManager.defaultUrl = server.url();
        RetrofitFactory.init();
        CloudApiClient.getInstance().setSessionId("");
        AccountLoginService.getInstance().login("demo", "Demo-1234", null);
        List<CameraInfoEx> cameras = new ArrayList<>();
        List<DeviceInfoEx> devices = new ArrayList<>();
        CloudApiClient.getInstance().loadCamerasAndDevices("", 0, cameras, devices);
        CameraChannelManager.getInstance().saveCameras(cameras);
        DeviceInfoManager.getInstance().updateDeviceList(devices);
    }

    @After
    public void stopCloud() {
        server.stop();
    }

    /** The list's launch: one BaseDmInfo per chosen channel under "live_view_datas". */
    private static Intent liveViewIntent(String... serials) {
        ArrayList<BaseDmInfo> infos = new ArrayList<>();
        for (String serial : serials) {
            BaseDmInfo info = new BaseDmInfo();
            info.mDeviceType = 35;
            info.mDeviceId = serial;
            info.mChannelNo = 1;
            infos.add(info);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiLiveViewActivity.class);
        intent.putParcelableArrayListExtra("live_view_datas", infos);
        intent.putExtra("is_receive_all_datats", 0);
        intent.putExtra("is_support_favorite", false);
        return intent;
    }

    /** Runs the main looper until the window shows the status (the player works on its own threads). */
    private static void idleUntil(BaseLiveView player, LiveViewEnum status) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (player.getViewAgent().getStatus() != status && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void oneCloudCameraGoesFromLoadingToPlaying() throws Exception {
        ActivityController<MultiLiveViewActivity> controller =
                Robolectric.buildActivity(MultiLiveViewActivity.class, liveViewIntent("C10000001")).setup();
        MultiLiveViewActivity activity = controller.get();
        assertEquals(1, activity.playerMap.size());
        BaseLiveView player = activity.playerMap.values().iterator().next();
        assertEquals(LiveViewEnum.LIVEVIEW_LOADING, player.getViewAgent().getStatus());
        idleUntil(player, LiveViewEnum.LIVEVIEW_PLAYING);
        assertEquals(LiveViewEnum.LIVEVIEW_PLAYING, player.getViewAgent().getStatus());
    }
}
