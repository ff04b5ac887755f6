/*
 * Shows doorbell reset instructions on a general reset layout. onCreate reads the device type
 * chosen on an earlier screen from the AddDeviceSession singleton and shows its name. It hides the
 * camera sections and the still image, plays an animated reset GIF, and relabels the action button
 * as Next. Tapping that button opens AutoWifiNetConfigActivity, so AddDeviceSession.deviceType
 * must be set before this screen starts.
 */
package com.hikvision.hikconnect.devicelist;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.videogo.devicemgt.AddDeviceType;
import com.videogo.widget.GifView;
import com.videogo.widget.TitleBar;

import unnamed.ActivityRegistry;
import unnamed.AddDeviceSession;

public class ResetDoorBellWifiActiviy extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.device_image_iv)
    ImageView mDeviceImageIv;
    @BindView(R.id.device_name_tv)
    TextView mDeviceNameTv;
    @BindView(R.id.ipc_introduce_layout)
    LinearLayout mIpcIntroduceLayout;
    @BindView(R.id.common_introduce_tv)
    TextView mCommonIntroduceTv;
    @BindView(R.id.doorbell_introduce_layout)
    LinearLayout mDoorbellIntroduceLayout;
    @BindView(R.id.reset_tv)
    TextView mResetTv;
    @BindView(R.id.ipc_restart_layout)
    LinearLayout mIpcRestartLayout;
    @BindView(R.id.doorbell_wifi_layout)
    LinearLayout mDoorbellWifiLayout;
    @BindView(R.id.gif_iv)
    GifView mGifIv;

    /**
     * Copied from AddDeviceSession in onCreate; if the session holds null, the name lookup two
     * lines later throws.
     */
    public AddDeviceType deviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in ActivityRegistry under the fully qualified class name.
        ActivityRegistry.getInstance().putActivity(ResetDoorBellWifiActiviy.class.getName(), this);
        setContentView(R.layout.activity_reset_introduce);
        // Binding must come after setContentView, because the fields are looked up in the inflated
        // layout; until then every bound field is null.
        ButterKnife.bind(this);

        deviceType = AddDeviceSession.getInstance().deviceType;
        mDeviceNameTv.setText(deviceType.getDeviceTypeName());

        // The layout holds both camera and doorbell sections, so only the doorbell Wi-Fi section
        // and the GIF view are left visible.
        mDoorbellWifiLayout.setVisibility(View.VISIBLE);
        mIpcRestartLayout.setVisibility(View.GONE);
        mCommonIntroduceTv.setVisibility(View.GONE);
        mDoorbellIntroduceLayout.setVisibility(View.GONE);
        mIpcRestartLayout.setVisibility(View.GONE);
        mIpcIntroduceLayout.setVisibility(View.GONE);
        mDeviceImageIv.setVisibility(View.GONE);
        mGifIv.setVisibility(View.VISIBLE);
        mGifIv.setMovieResource(R.raw.doorbell_reset);
        mResetTv.setText(R.string.next_button_txt);
        mTitleBar.setTitle(R.string.auto_wifi_cer_config_title2);
        mTitleBar.addBackButton();
    }

    @OnClick(R.id.reset_tv)
    public void onViewClicked() {
        launchActivity(AutoWifiNetConfigActivity.class);
    }
}
