package com.hikvision.hikconnect.cameralist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.channellistfragment.cardchannelfragment.CardChannelFragment;
import com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment.ChannelListFragment;
import com.hikvision.hikconnect.message.MessageActivity;
import com.hikvision.hikconnect.qrcode.QrCodeCaptureActivity;
import com.hikvision.hikconnect.share.ShareReceiveListActivity;
import com.videogo.eventbus.PlayBackEvent;
import com.videogo.main.RootActivity;

import de.greenrobot.event.EventBus;

import unnamed.ShareCountEvent;

/**
 * "Home" tab of the main screen: title bar with the system message head, the received-shares
 * head, playback and camera mode buttons, over the device list (ChannelListFragment, or the cards
 * of CardChannelFragment in camera mode). Views are bound by CameraListActivity_ViewBinding.
 */
public class CameraListActivity extends RootActivity {
    RelativeLayout mExtraHead2;
    LinearLayout mExtraHead;
    View myAddCamera;
    TextView systemMsgContent;
    View systemMsgClose;
    View imgNetErrorGo;
    ImageView mPlaybackIv;
    RelativeLayout mExtraHeadShare;
    TextView mShareCountTv;
    TextView mTvTitle;
    ImageView mCameraModeIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_list_page);
        ButterKnife.bind(this);
        mExtraHeadShare.setVisibility(View.GONE);
        myAddCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        });
        showList();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** The list of the current mode: cards in camera mode, else the expandable list. */
    private void showList() {
        getFragmentManager().beginTransaction().replace(R.id.camera_list_content,
                mCameraModeIv.isSelected() ? new CardChannelFragment() : new ChannelListFragment()).commit();
    }

    /** Shares offered to the account: the head with their number, hidden when there are none. */
    public void onEventMainThread(ShareCountEvent event) {
        mExtraHeadShare.setVisibility(event.count > 0 ? View.VISIBLE : View.GONE);
        mShareCountTv.setText(String.valueOf(event.count));
    }

    /**
     * System message head: opens the messages. Shares head: opens the received shares. Playback:
     * asks the main tab to open playback. Camera mode: switches between list and cards. Add: scans
     * a device's code to add it.
     */
    void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.extraHead) {
            startActivity(new Intent(this, MessageActivity.class));
        } else if (id == R.id.extraHeadShare) {
            startActivity(new Intent(this, ShareReceiveListActivity.class));
        } else if (id == R.id.playback_iv) {
            EventBus.getDefault().post(new PlayBackEvent());
        } else if (id == R.id.camera_mode_iv) {
            mCameraModeIv.setSelected(!mCameraModeIv.isSelected());
            showList();
        } else if (id == R.id.myAddCamera) {
            startActivity(new Intent(this, QrCodeCaptureActivity.class).putExtra("scan_device_qrcode_type", "scan_device_info"));
        }
    }
}
