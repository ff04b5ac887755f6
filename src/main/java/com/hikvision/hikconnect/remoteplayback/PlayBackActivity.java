package com.hikvision.hikconnect.remoteplayback;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.remoteplayback.manager.PlayBackOpControl;
import com.hikvision.hikconnect.remoteplayback.manager.RemotePlayBackControl;
import com.hikvision.hikconnect.remoteplayback.manager.aPlayBackControl;
import com.hikvision.hikconnect.widget.playback.PlayBackFrameLayout;
import com.hikvision.hikconnect.widget.realplay.ScreenFrameLayout;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.CameraChannelManager;
import unnamed.DeviceInfoManager;

/**
 * Remote playback screen, opened from the main tab on a PlayBackEvent (no camera: an empty window)
 * or from live view for one camera channel (extras com.videogo.EXTRA_DEVICE_ID / EXTRA_CHANNEL_NO).
 */
public class PlayBackActivity extends RootActivity {
    public final List<aPlayBackControl> controls = new ArrayList<>();
    public PlayBackOpControl opControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playback_page);
        PlayBackFrameLayout frame = (PlayBackFrameLayout) findViewById(R.id.playback_frame_layout);
        String serial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        int channelNo = getIntent().getIntExtra("com.videogo.EXTRA_CHANNEL_NO", 1);
        DeviceInfoEx device = serial == null ? null : DeviceInfoManager.getInstance().getDeviceInfoEx(serial);
        CameraInfoEx camera = device == null ? null : CameraChannelManager.getInstance().getCamera(serial, channelNo);
        ScreenFrameLayout screen = new ScreenFrameLayout(this, 0);
        LayoutInflater.from(this).inflate(R.layout.playback_window, screen, true);
        frame.addScreen(screen);
        controls.add(new RemotePlayBackControl(this, screen, device, camera));
        opControl = new PlayBackOpControl(this, controls);
    }

    @Override
    protected void onDestroy() {
        opControl.release();
        for (aPlayBackControl control : controls) {
            control.release();
        }
        super.onDestroy();
    }
}
