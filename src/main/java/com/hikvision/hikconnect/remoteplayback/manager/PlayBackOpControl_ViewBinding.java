/*
 * Connects sixteen playback controls in an inflated layout to one click handler on a
 * PlayBackOpControl, following ButterKnife's Unbinder pattern. The constructor looks up each
 * control by resource id, keeps it in its own field and attaches a debouncing listener that passes
 * the clicked view to target.onClick, so that handler must tell the controls apart by the view it
 * receives. unbind may run only after the constructor and only once; it detaches every listener
 * and drops every stored view.
 */
package com.hikvision.hikconnect.remoteplayback.manager;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;

import butterknife.internal.Utils;

/**
 * Used only as the guard in unbind; the click listeners never read this field.
 */
public class PlayBackOpControl_ViewBinding implements Unbinder {
  private PlayBackOpControl target;

  /**
   * Each view field below exists so that unbind can reach the same view again to remove its
   * listener; nothing else reads these fields.
   */
  private View viewPlayBtn;

  private View viewTabTimeTitle;

  private View viewPlayAllBtn;

  private View viewSoundBtn;

  private View viewModeSwitchTv;

  private View viewEnlargeBtn;

  private View viewPlaybackPreviouslyBtn;

  private View viewPlaybackVideoBtn;

  private View viewPlaybackVideoStartBtn;

  private View viewFisheyeBtn;

  private View viewHistorySpeedBtn;

  private View viewPlaybackQualityBtn;

  private View viewFaceLeftIv;

  private View viewFaceRightIv;

  private View viewPlaybackCaptureIv;

  private View viewRemoteplaybackTimeTv;

  /**
   * Every lookup goes through findRequiredView, which throws if the id is absent from source, so
   * the layout passed in must contain all sixteen controls; the description string only feeds that
   * error message. If a lookup fails part-way, the views before it already have listeners.
   */
  public PlayBackOpControl_ViewBinding(PlayBackOpControl target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.play_btn, "method 'onClick'");
    viewPlayBtn = view;
    // The library's debounce flag is shared by all debounced listeners, so after a tap on any of
    // these controls, further taps on any of them are dropped until the main thread re-enables the
    // flag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target here is the constructor parameter captured by the listener, not the field, so
        // clearing the field in unbind does not stop these calls.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_time_title, "method 'onClick'");
    viewTabTimeTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_all_btn, "method 'onClick'");
    viewPlayAllBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sound_btn, "method 'onClick'");
    viewSoundBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mode_switch_tv, "method 'onClick'");
    viewModeSwitchTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.enlarge_btn, "method 'onClick'");
    viewEnlargeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.playback_previously_btn, "method 'onClick'");
    viewPlaybackPreviouslyBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.playback_video_btn, "method 'onClick'");
    viewPlaybackVideoBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.playback_video_start_btn, "method 'onClick'");
    viewPlaybackVideoStartBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fisheye_btn, "method 'onClick'");
    viewFisheyeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_speed_btn, "method 'onClick'");
    viewHistorySpeedBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.playback_quality_btn, "method 'onClick'");
    viewPlaybackQualityBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.face_left_iv, "method 'onClick'");
    viewFaceLeftIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.face_right_iv, "method 'onClick'");
    viewFaceRightIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.playback_capture_iv, "method 'onClick'");
    viewPlaybackCaptureIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.remoteplayback_time_tv, "method 'onClick'");
    viewRemoteplaybackTimeTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws instead of passing silently, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener is what cuts the path from the views to the target, since the
    // listeners hold their own reference to it; the views are then dropped so this binding keeps
    // none of them alive.
    viewPlayBtn.setOnClickListener(null);
    viewPlayBtn = null;
    viewTabTimeTitle.setOnClickListener(null);
    viewTabTimeTitle = null;
    viewPlayAllBtn.setOnClickListener(null);
    viewPlayAllBtn = null;
    viewSoundBtn.setOnClickListener(null);
    viewSoundBtn = null;
    viewModeSwitchTv.setOnClickListener(null);
    viewModeSwitchTv = null;
    viewEnlargeBtn.setOnClickListener(null);
    viewEnlargeBtn = null;
    viewPlaybackPreviouslyBtn.setOnClickListener(null);
    viewPlaybackPreviouslyBtn = null;
    viewPlaybackVideoBtn.setOnClickListener(null);
    viewPlaybackVideoBtn = null;
    viewPlaybackVideoStartBtn.setOnClickListener(null);
    viewPlaybackVideoStartBtn = null;
    viewFisheyeBtn.setOnClickListener(null);
    viewFisheyeBtn = null;
    viewHistorySpeedBtn.setOnClickListener(null);
    viewHistorySpeedBtn = null;
    viewPlaybackQualityBtn.setOnClickListener(null);
    viewPlaybackQualityBtn = null;
    viewFaceLeftIv.setOnClickListener(null);
    viewFaceLeftIv = null;
    viewFaceRightIv.setOnClickListener(null);
    viewFaceRightIv = null;
    viewPlaybackCaptureIv.setOnClickListener(null);
    viewPlaybackCaptureIv = null;
    // The last pair. A newly bound control needs a field, a lookup in the constructor and a pair
    // here, or its listener outlives unbind.
    viewRemoteplaybackTimeTv.setOnClickListener(null);
    viewRemoteplaybackTimeTv = null;
  }
}
