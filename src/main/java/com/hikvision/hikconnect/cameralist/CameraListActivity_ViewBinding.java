/*
 * Binds CameraListActivity's fields to views found under a root view, and sends clicks on four of
 * those views to the activity's onViewClicked method. The constructor does all the lookups and
 * listener wiring in one pass over the inflated layout. The unbind method reverses it: it nulls
 * every bound field on the activity and detaches the listeners through the four saved click views.
 * It must be called once, after the views are no longer needed.
 */
package com.hikvision.hikconnect.cameralist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;

import butterknife.internal.Utils;

public class CameraListActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private CameraListActivity target;

  /**
   * Click views are kept here as well as in the activity's fields, so unbind can still reach them
   * to detach listeners after it has nulled those fields.
   */
  private View extraHeadView;

  private View playbackView;

  private View extraHeadShareView;

  private View cameraModeView;

  public CameraListActivity_ViewBinding(CameraListActivity target, View source) {
    this.target = target;

    // Each findRequired call throws an exception that names the quoted field when the id is
    // missing or the view has the wrong type, so an incomplete layout fails at bind time and not
    // later.
    target.mExtraHead2 = Utils.findRequiredViewAsType(source, R.id.extraHead2, "field 'mExtraHead2'", RelativeLayout.class);
    View view;
    // Looked up once as a plain View so the same object can be cast into the field, saved for
    // unbind and given the click listener.
    view = Utils.findRequiredView(source, R.id.extraHead, "field 'mExtraHead' and method 'onViewClicked'");
    target.mExtraHead = Utils.castView(view, R.id.extraHead, "field 'mExtraHead'", LinearLayout.class);
    extraHeadView = view;
    // The debouncing listener ignores further clicks that arrive before it re-enables itself, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.myAddCamera = Utils.findRequiredView(source, R.id.myAddCamera, "field 'myAddCamera'");
    target.systemMsgContent = Utils.findRequiredViewAsType(source, R.id.systemMsgContent, "field 'systemMsgContent'", TextView.class);
    target.systemMsgClose = Utils.findRequiredView(source, R.id.systemMsgClose, "field 'systemMsgClose'");
    target.imgNetErrorGo = Utils.findRequiredView(source, R.id.imgNetErrorGo, "field 'imgNetErrorGo'");
    view = Utils.findRequiredView(source, R.id.playback_iv, "field 'mPlaybackIv' and method 'onViewClicked'");
    target.mPlaybackIv = Utils.castView(view, R.id.playback_iv, "field 'mPlaybackIv'", ImageView.class);
    playbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.extraHeadShare, "field 'mExtraHeadShare' and method 'onViewClicked'");
    target.mExtraHeadShare = Utils.castView(view, R.id.extraHeadShare, "field 'mExtraHeadShare'", RelativeLayout.class);
    extraHeadShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mShareCountTv = Utils.findRequiredViewAsType(source, R.id.share_count_tv, "field 'mShareCountTv'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.camera_mode_iv, "field 'mCameraModeIv' and method 'onViewClicked'");
    target.mCameraModeIv = Utils.castView(view, R.id.camera_mode_iv, "field 'mCameraModeIv'", ImageView.class);
    cameraModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public final void unbind() {
    CameraListActivity target = this.target;
    // A second call finds target already null and throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExtraHead2 = null;
    target.mExtraHead = null;
    target.myAddCamera = null;
    target.systemMsgContent = null;
    target.systemMsgClose = null;
    target.imgNetErrorGo = null;
    target.mPlaybackIv = null;
    target.mExtraHeadShare = null;
    target.mShareCountTv = null;
    target.mTvTitle = null;
    target.mCameraModeIv = null;

    // Removing the listeners drops the anonymous listeners, each of which captured the activity.
    extraHeadView.setOnClickListener(null);
    extraHeadView = null;
    playbackView.setOnClickListener(null);
    playbackView = null;
    extraHeadShareView.setOnClickListener(null);
    extraHeadShareView = null;
    cameraModeView.setOnClickListener(null);
    cameraModeView = null;
  }
}
