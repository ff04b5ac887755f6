/*
 * Settings screen for an alarm host whose serial comes from AccountManager. The device's info is
 * looked up by that serial. If the device is online, the presenter is asked to load the voice
 * prompt state. If it is offline, a notice replaces the voice row. The presenter reports back
 * through showState, showVoiceState and showLoadFailure. Tapping the voice button sends the
 * opposite of the cached status. The name row opens a rename screen, and the shown name is
 * refreshed when that screen returns OK. A title-bar text button opens a one-item menu with a
 * delete confirmation.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.ModifyDeviceNameActivity;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoiceStateResp;
import com.videogo.util.Utils;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

import unnamed.AccountManager;
import unnamed.DeviceInfoManager;
import unnamed.MenuDialog;
import unnamed.VoiceStatePresenter;

public class AlarmHostSettingActivity extends BaseActivity
    implements AlarmHostSettingActivityContract.View2{

  @BindView(R.id.title_bar) TitleBar mTitleBar;
  @BindView(R.id.voice_prompt_btn)Button mVoicePromptBtn;
  @BindView(R.id.loading_layout)LinearLayout mLoadingLayout;
  @BindView(R.id.loading_fail)LinearLayout mLoadingFailLayout;
  @BindView(R.id.main_load_layout)RelativeLayout mMainLoadLayout;
  @BindView(R.id.main_content_layout)LinearLayout mMainContentLayout;
  @BindView(R.id.not_online_layout)TextView mNotOnlineLayout;
  @BindView(R.id.voice_prompt_layout)GroupLayout mVoicePromptLayout;
  @BindView(R.id.device_image)ImageView mDeviceImage;
  @BindView(R.id.alarmhost_name)TextView mAlarmhostName;

  String alarmHostSerial;
  /**
   * Last state received in showVoiceState. The voice toggle reads it to decide which value to
   * send.
   */
  private GetVoiceStateResp voiceState;
  private DeviceInfoEx deviceInfo;
  /**
   * Created in onCreate with this activity as its view. Every load, retry and toggle goes through
   * it.
   */
  AlarmHostSettingActivityContract.Presenter presenter4 = null;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.alarmhost_setting);
    ButterKnife.bind(this);
    presenter4 = new VoiceStatePresenter(this);
    //setup titile bar
    mTitleBar.setTitle(R.string.setting);
    mTitleBar.addBackButton(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });

    // A text view built in code serves as the title bar's right-hand button. It is sized in dip
    // and colored by a selector, so it reacts to presses.
    TextView tv = new TextView(this);
    tv.setLayoutParams(
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    tv.setTextColor(getResources().getColorStateList(R.color.next_step_selector));
    tv.setText(R.string.tab_more);
    // The 15 dip of right padding is converted to pixels for the current screen density.
    tv.setPadding(0, 0, Utils.dip2px(this, 15), 0);
    mTitleBar.addRightView(tv, 0);
    tv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v){
            // The menu has a single entry, so index 0 is the delete action.
            MenuDialog.show(AlarmHostSettingActivity.this, new String[]{getString(R.string.device_info_del)}, new MenuDialog.OnItemClickListener() {
                @Override
                public void onClick(int itemIndex) {
                    switch (itemIndex) {
                        case 0: {
                            new AlertDialog.Builder(AlarmHostSettingActivity.this).setMessage(getString(R.string.detail_del_device_btn_tip))
                                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                }).create().show();
                        };break;
                    }
                }
            });
        }
    });

      // The serial is read once here. Later reloads read it again from AccountManager, while the
      // toggle uses this stored copy.
      alarmHostSerial = AccountManager.getInstance().deviceSerial;

    deviceInfo = DeviceInfoManager.getInstance().getDeviceInfoEx(alarmHostSerial);
    // When offline, no load is requested, and the voice row is hidden behind the not-online
    // notice.
    if(deviceInfo.isOnline()){
        presenter4.loadVoiceState(AccountManager.getInstance().deviceSerial);
    } else{
        mNotOnlineLayout.setVisibility(View.VISIBLE);
        mVoicePromptLayout.setVisibility(View.GONE);
    }

    mAlarmhostName.setText(deviceInfo.getName());
  }

    @Override
    public void showState(final int stateType){
        // Codes: 0 shows the loading panel, 1 shows the content, and 2 shows the failure panel.
        // For example, showLoadFailure passes 2, which shows the load area with its fail view.
        switch (stateType){
            case 0:
                mMainContentLayout.setVisibility(View.GONE);
                mMainLoadLayout.setVisibility(View.VISIBLE);
                mLoadingLayout.setVisibility(View.VISIBLE);
                mLoadingFailLayout.setVisibility(View.GONE);
                break;
            case 1:
                mMainContentLayout.setVisibility(View.VISIBLE);
                mMainLoadLayout.setVisibility(View.GONE);
                mLoadingLayout.setVisibility(View.GONE);
                mLoadingFailLayout.setVisibility(View.GONE);
                break;
            case 2:
                mMainContentLayout.setVisibility(View.GONE);
                mMainLoadLayout.setVisibility(View.VISIBLE);
                mLoadingLayout.setVisibility(View.GONE);
                mLoadingFailLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @OnClick
    public void onClick(View v){
        switch (v.getId()){
            // Retry from the failure panel repeats the same load request.
            case R.id.refresh_loading_tv:
                presenter4.loadVoiceState(AccountManager.getInstance().deviceSerial);
                break;
            case R.id.device_info_layout:
                Intent modifyintent = new Intent(AlarmHostSettingActivity.this, ModifyDeviceNameActivity.class);
                modifyintent.putExtra("com.videogo.EXTRA_DEVICE_ID", this.deviceInfo.getDeviceId());
                // Request code 0 is matched in onActivityResult to refresh the name.
                startActivityForResult(modifyintent, 0);
                break;
            case R.id.voice_prompt_btn:
                // A soundStatus of 0 sends 1, and any other value sends 0. This needs voiceState,
                // so showVoiceState must have run first.
                presenter4.setVoiceState(alarmHostSerial, voiceState.soundStatus == 0 ? 1 : 0);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The rename saved the new name on the listed device.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // Reads the name back from the cached deviceInfo object, without loading the device
            // again.
            mAlarmhostName.setText(deviceInfo.getName());
        }
    }

    @Override
    public void showVoiceState(GetVoiceStateResp resp){
        this.voiceState = resp;
        // When soundEnable is 0, the toggle is hidden. Otherwise its background shows off for
        // status 0 and on for any other value.
        if(resp.soundEnable == 0) {
            mVoicePromptBtn.setVisibility(View.GONE);
        } else{
            mVoicePromptBtn.setBackgroundResource(resp.soundStatus == 0 ? R.drawable.autologin_off : R.drawable.autologin_on);
        }
    }

    @Override
    public void showLoadFailure(){
        showState(2);
    }
}
