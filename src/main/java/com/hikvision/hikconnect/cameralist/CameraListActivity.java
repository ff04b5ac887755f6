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
import com.hikvision.hikconnect.message.MessageActivity;
import com.hikvision.hikconnect.share.ShareReceiveListActivity;
import com.videogo.eventbus.PlayBackEvent;
import com.videogo.main.RootActivity;

import de.greenrobot.event.EventBus;

/**
 * "Home" tab of the main screen: title bar with the system message head, the received-shares
 * head, playback and camera mode buttons. Views are bound by CameraListActivity_ViewBinding.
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
    }

    /**
     * System message head: opens the messages. Shares head: opens the received shares. Playback:
     * asks the main tab to open playback. Camera mode: toggles the list mode icon.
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
        }
    }
}
