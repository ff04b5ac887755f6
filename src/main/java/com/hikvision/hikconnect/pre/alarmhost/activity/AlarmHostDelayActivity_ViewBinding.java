/*
 * Binds AlarmHostDelayActivity's view fields and click handlers. It finds each required view under
 * the passed root, casts it to the field's type, and assigns it to the activity. Both delay rows
 * forward taps to target.onClick through a debouncing listener. unbind() reverses this: it nulls
 * the fields and detaches the listeners from the stored row views.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class AlarmHostDelayActivity_ViewBinding implements Unbinder {
  private AlarmHostDelayActivity target;

  private View enterDelayLayoutView;
  private View exitDelayLayoutView;

  public AlarmHostDelayActivity_ViewBinding(AlarmHostDelayActivity target,
      View enterDelayLayoutView) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(enterDelayLayoutView, R.id.enter_delay_layout, "field 'mEnterDelayLayout' and method 'onClick'");
    target.mEnterDelayLayout = Utils.castView(view, R.id.enter_delay_layout, "field 'mEnterDelayLayout'", GroupLayout.class);
    this.enterDelayLayoutView = view;
    // DebouncingOnClickListener drops rapid repeated taps before it forwards one to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public final void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(enterDelayLayoutView, R.id.exit_delay_layout, "field 'mExitDelayLayout' and method 'onClick'");
    target.mExitDelayLayout = Utils.castView(view, R.id.exit_delay_layout, "field 'mExitDelayLayout'", GroupLayout.class);
    this.exitDelayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public final void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mEnterDelayValueTv = Utils.findRequiredViewAsType(enterDelayLayoutView, R.id.enter_delay_value_tv, "field 'mEnterDelayValueTv'", TextView.class);
    target.mExitDelayValueTv = Utils.findRequiredViewAsType(enterDelayLayoutView, R.id.exit_delay_value_tv, "field 'mExitDelayValueTv'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(enterDelayLayoutView, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  /**
   * A second call finds target already null and throws. This keeps the cleanup below to a single
   * run.
   */
  @Override public final void unbind() {
    AlarmHostDelayActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mEnterDelayLayout = null;
    target.mExitDelayLayout = null;
    target.mEnterDelayValueTv = null;
    target.mExitDelayValueTv = null;
    target.mTitleBar = null;

    // Here the name refers to the stored entry row, not the constructor's root. Clearing the
    // listener drops the row's reference to the activity.
    enterDelayLayoutView.setOnClickListener(null);
    enterDelayLayoutView = null;
    exitDelayLayoutView.setOnClickListener(null);
    exitDelayLayoutView = null;
  }
}
