package com.hikvision.hikconnect.remoteplayback;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment.ChannelListFragment;
import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.hikvision.hikconnect.remoteplayback.manager.PlayBackOpControl;
import com.hikvision.hikconnect.remoteplayback.manager.RemotePlayBackControl;
import com.hikvision.hikconnect.remoteplayback.manager.aPlayBackControl;
import com.hikvision.hikconnect.widget.playback.PlayBackFrameLayout;
import com.hikvision.hikconnect.widget.realplay.ScreenFrameLayout;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.CameraChannelManager;
import unnamed.ChannelInfo;
import unnamed.DeviceInfoManager;
import unnamed.TimeRecordView;

/**
 * Remote playback screen, opened from the main tab on a PlayBackEvent (no camera: an empty window)
 * or from live view for one camera channel (extras com.videogo.EXTRA_DEVICE_ID / EXTRA_CHANNEL_NO).
 * The empty window's add icon opens the channel list's playback page over the screen; the channels
 * and the day and time picked there come back as the windows' records and play.
 */
public class PlayBackActivity extends RootActivity implements TimeRecordView {
    public final List<aPlayBackControl> controls = new ArrayList<>();
    public PlayBackOpControl opControl;
    private PlayBackFrameLayout frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playback_page);
        frame = (PlayBackFrameLayout) findViewById(R.id.playback_frame_layout);
        addWindow(getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID"),
                getIntent().getIntExtra("com.videogo.EXTRA_CHANNEL_NO", 1));
        opControl = new PlayBackOpControl(this, controls);
    }

    /** A window for the camera channel; with no camera, an empty window whose add icon picks channels. */
    private void addWindow(String serial, int channelNo) {
        DeviceInfoEx device = serial == null ? null : DeviceInfoManager.getInstance().getDeviceInfoEx(serial);
        CameraInfoEx camera = device == null ? null : CameraChannelManager.getInstance().getCamera(serial, channelNo);
        ScreenFrameLayout screen = new ScreenFrameLayout(this, controls.size());
        LayoutInflater.from(this).inflate(R.layout.playback_window, screen, true);
        frame.addScreen(screen);
        controls.add(new RemotePlayBackControl(this, screen, device, camera));
        if (camera == null) {
            screen.findViewById(R.id.control_status_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickChannels();
                }
            });
        }
    }

    /** The channel list's playback page (the empty window holds no channel), opened on the chosen day. */
    private void pickChannels() {
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", new ArrayList<BaseDmInfo>());
        arguments.putSerializable("com.videogo.EXTRA_PLAYBACK_DATE", (Calendar) opControl.playTime.clone());
        ChannelListFragment page = new ChannelListFragment();
        page.presenterView = this;
        page.setArguments(arguments);
        getFragmentManager().beginTransaction().add(android.R.id.content, page).addToBackStack(null).commit();
        getFragmentManager().executePendingTransactions();
        // the page covers the windows and takes their touches
        page.getView().setBackgroundColor(Color.WHITE);
        page.getView().setClickable(true);
    }

    /** The page's picked channels and day and time: one window each, played from that time. */
    @Override
    public void setTimeRecords(List<ChannelInfo> channels, Calendar calendar) {
        getFragmentManager().popBackStack();
        clear();
        for (ChannelInfo channel : channels) {
            addWindow(channel.getDeviceSerial(), channel.getChannelNo());
        }
        opControl.playTime.setTimeInMillis(calendar.getTimeInMillis());
        refresh();
    }

    /** Closes every window. */
    @Override
    public void clear() {
        for (aPlayBackControl control : controls) {
            control.release();
        }
        controls.clear();
        frame.removeAllViews();
    }

    /** Plays every window from the chosen day and time. */
    @Override
    public void refresh() {
        opControl.playAll();
    }

    /** The calendar shows over the page, which already covers the windows: nothing to change here. */
    @Override
    public void onDateSelectShow() {
    }

    @Override
    public void onDateSelectDismiss() {
    }

    @Override
    protected void onDestroy() {
        opControl.release();
        clear();
        super.onDestroy();
    }
}
