/*
 * Binds AlarmHostSettingActivity's view fields and click handlers. Each required view is found
 * under the passed root and cast to its field type. Three views forward taps to target.onClick
 * through debouncing listeners: the voice button, the device info row and the retry text. unbind()
 * nulls every field and detaches those three listeners.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class AlarmHostSettingActivity_ViewBinding implements Unbinder {
  private AlarmHostSettingActivity target;

  private View voicePromptBtnView;

  private View refreshLoadingView;
  private View deviceInfoLayoutView;

  public AlarmHostSettingActivity_ViewBinding(AlarmHostSettingActivity target,
      View voicePromptBtnView) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(voicePromptBtnView, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mDeviceImage = Utils.findRequiredViewAsType(voicePromptBtnView, R.id.device_image, "field 'mDeviceImage'", ImageView.class);
    target.mAlarmhostName = Utils.findRequiredViewAsType(voicePromptBtnView, R.id.alarmhost_name, "field 'mAlarmhostName'", TextView.class);
    view = Utils.findRequiredView(voicePromptBtnView, R.id.voice_prompt_btn, "field 'mVoicePromptBtn' and method 'onClick'");
    target.mVoicePromptBtn = Utils.castView(view, R.id.voice_prompt_btn, "field 'mVoicePromptBtn'", Button.class);
    this.voicePromptBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public final void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mLoadingLayout = Utils.findRequiredViewAsType(voicePromptBtnView, R.id.loading_layout, "field 'mLoadingLayout'", LinearLayout.class);
    target.mLoadingFailLayout = Utils.findRequiredViewAsType(voicePromptBtnView, R.id.loading_fail, "field 'mLoadingFailLayout'", LinearLayout.class);
    target.mMainLoadLayout = Utils.findRequiredViewAsType(voicePromptBtnView, R.id.main_load_layout, "field 'mMainLoadLayout'", RelativeLayout.class);
    target.mMainContentLayout = Utils.findRequiredViewAsType(voicePromptBtnView, R.id.main_content_layout, "field 'mMainContentLayout'", LinearLayout.class);
    target.mNotOnlineLayout = Utils.findRequiredViewAsType(voicePromptBtnView, R.id.not_online_layout, "field 'mNotOnlineLayout'", TextView.class);
    target.mVoicePromptLayout = Utils.findRequiredViewAsType(voicePromptBtnView, R.id.voice_prompt_layout, "field 'mVoicePromptLayout'", GroupLayout.class);
    // The device info row and the retry text are bound for clicks only, so the activity has no
    // fields for them.
    view = Utils.findRequiredView(voicePromptBtnView, R.id.device_info_layout, "method 'onClick'");
    this.deviceInfoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public final void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(voicePromptBtnView, R.id.refresh_loading_tv, "method 'onClick'");
    this.refreshLoadingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public final void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Throws on a second call, because target is cleared on the first.
   */
  @Override public final void unbind() {
    AlarmHostSettingActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTitleBar = null;
    target.mDeviceImage = null;
    target.mAlarmhostName = null;
    target.mVoicePromptBtn = null;
    target.mLoadingLayout = null;
    target.mLoadingFailLayout = null;
    target.mMainLoadLayout = null;
    target.mMainContentLayout = null;
    target.mNotOnlineLayout = null;
    target.mVoicePromptLayout = null;

    // Detaching the listeners from the three stored views drops their references to the activity.
    voicePromptBtnView.setOnClickListener(null);
    voicePromptBtnView = null;
    deviceInfoLayoutView.setOnClickListener(null);
    deviceInfoLayoutView = null;
    refreshLoadingView.setOnClickListener(null);
    refreshLoadingView = null;
  }
}
