/*
 * Wires a settings page's views into the fields of its DeviceSettingActivity and routes taps on
 * three rows to that activity's onClick. The constructor does all the work at once: it finds each
 * view by id under the given root, stores it in the target's field, and then attaches one
 * debouncing listener to each clickable row. unbind undoes this in reverse: it clears every field,
 * detaches the listeners and drops the target. It may run only once per binding. The binding must
 * be created after the activity's layout is in place, and unbind must come before the views are
 * gone.
 */
package com.hikvision.hikconnect.devicemgt;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.RotateProgressBar;

import butterknife.internal.Utils;

/**
 * Binds the settings page's annotated fields, and sends taps on the door opening time, the door
 * password and the sound collection retry rows to onClick.
 */
public class DeviceSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private DeviceSettingActivity target;

  /**
   * The three rows that got click listeners, kept so unbind can detach those listeners again.
   */
  private View openDoorLayoutView;
  private View modefyPwdLayoutView;
  private View soundCollectRetryView;

  /**
   * source is the root view that every id is looked up under, normally the activity's content
   * view.
   */
  public DeviceSettingActivity_ViewBinding(final DeviceSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the quoted field, when the id is not under source. A layout
    // that lacks any of these ids therefore fails here, at bind time, rather than later with a
    // null field.
    target.mDeleteDevice = Utils.findRequiredView(source, R.id.delete_device, "field 'mDeleteDevice'");
    // The AsType variants also cast the found view to the given class, so a layout whose view has
    // another type fails here as well.
    target.mVoicePromoteLoading = Utils.findRequiredViewAsType(source, R.id.voice_promote_loading, "field 'mVoicePromoteLoading'", ProgressBar.class);
    target.mVoicePromoteTv = Utils.findRequiredViewAsType(source, R.id.voice_promote_tv, "field 'mVoicePromoteTv'", TextView.class);
    target.mVoicePromoteLayout = Utils.findRequiredViewAsType(source, R.id.voice_promote_layout, "field 'mVoicePromoteLayout'", GroupLayout.class);
    target.mStorageNoticeView = Utils.findRequiredView(source, R.id.storage_notice_view, "field 'mStorageNoticeView'");
    target.mStorageLayout = Utils.findRequiredViewAsType(source, R.id.storage_layout, "field 'mStorageLayout'", LinearLayout.class);
    target.mDevicePortInfoLayout = Utils.findRequiredViewAsType(source, R.id.devicePortInfoLayout, "field 'mDevicePortInfoLayout'", LinearLayout.class);
    target.mEnctyptHintTv = Utils.findRequiredViewAsType(source, R.id.enctypt_hint_tv, "field 'mEnctyptHintTv'", TextView.class);
    target.mLoudspeakLayout = Utils.findRequiredViewAsType(source, R.id.loudspeak_layout, "field 'mLoudspeakLayout'", LinearLayout.class);
    target.mMicroLayout = Utils.findRequiredViewAsType(source, R.id.micro_layout, "field 'mMicroLayout'", LinearLayout.class);
    target.mNotSupportVoiceTv = Utils.findRequiredViewAsType(source, R.id.not_support_voice_tv, "field 'mNotSupportVoiceTv'", TextView.class);
    target.mSoundCollectLayout = Utils.findRequiredView(source, R.id.sound_collect_layout, "field 'mSoundCollectLayout'");
    target.mPwdLayout = Utils.findRequiredView(source, R.id.modefy_pwd_layout, "field 'mPwdLayout'");
    target.mOpenDoorLayout = Utils.findRequiredView(source, R.id.open_door_layout, "field 'mOpenDoorLayout'");
    target.mSoundCollectBtn = Utils.findRequiredViewAsType(source, R.id.sound_collect_btn, "field 'mSoundCollectBtn'", Button.class);
    target.mSoundCollectProgressbar = Utils.findRequiredViewAsType(source, R.id.sound_collect_progressbar, "field 'mSoundCollectProgressbar'", RotateProgressBar.class);
    target.mSoundCollectRetry = Utils.findRequiredViewAsType(source, R.id.sound_collect_retry, "field 'mSoundCollectRetry'", TextView.class);
    target.mOpenDoorInfo = Utils.findRequiredViewAsType(source, R.id.open_door_info, "field 'mOpenDoorInfo'", TextView.class);
    // open_door_layout is looked up a second time, now as a click target. It is the same view
    // already stored in mOpenDoorLayout.
    view = Utils.findRequiredView(source, R.id.open_door_layout, "method 'onClick'");
    openDoorLayoutView = view;
    // All three listeners call the same target.onClick, which has to tell the rows apart by the
    // view passed in. Debouncing drops a further tap that comes before the first one has been
    // handled, so a double tap does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.modefy_pwd_layout, "method 'onClick'");
    modefyPwdLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sound_collect_retry, "method 'onClick'");
    soundCollectRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public final void unbind() {
    // The target is copied into a local and the field is nulled before anything else, so a
    // repeated call hits the exception below instead of clearing twice.
    DeviceSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the views be collected while the activity object lives on, and any
    // later use of a field fails fast.
    target.mDeleteDevice = null;
    target.mVoicePromoteLoading = null;
    target.mVoicePromoteTv = null;
    target.mVoicePromoteLayout = null;
    target.mStorageNoticeView = null;
    target.mStorageLayout = null;
    target.mDevicePortInfoLayout = null;
    target.mEnctyptHintTv = null;
    target.mLoudspeakLayout = null;
    target.mMicroLayout = null;
    target.mNotSupportVoiceTv = null;
    target.mSoundCollectLayout = null;
    target.mPwdLayout = null;
    target.mOpenDoorLayout = null;
    target.mSoundCollectBtn = null;
    target.mSoundCollectProgressbar = null;
    target.mSoundCollectRetry = null;
    target.mOpenDoorInfo = null;

    // The anonymous listeners capture the target, so detaching them breaks the reference from each
    // view back to the activity.
    openDoorLayoutView.setOnClickListener(null);
    openDoorLayoutView = null;
    modefyPwdLayoutView.setOnClickListener(null);
    modefyPwdLayoutView = null;
    soundCollectRetryView.setOnClickListener(null);
    soundCollectRetryView = null;
  }
}
