/*
 * Fills the annotated view fields of a PlayBackAngent from a layout and clears them again,
 * following ButterKnife's Unbinder pattern. The constructor assigns all fifteen fields directly on
 * the target, which works because this class is in the same package and the fields are not
 * private, and unbind sets each of them back to null.
 */
package com.hikvision.hikconnect.remoteplayback.ui;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import butterknife.internal.Utils;

public class PlayBackAngent_ViewBinding implements Unbinder {
  private PlayBackAngent target;

  /**
   * findRequiredViewAsType throws if an id is missing from source or the view is not of the given
   * class, so a layout that drops or retypes one of these views fails here, with the fields before
   * it already set.
   */
  public PlayBackAngent_ViewBinding(PlayBackAngent target, View source) {
    this.target = target;

    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'mSurfaceView'", SurfaceView.class);
    target.mReplaceIv = Utils.findRequiredViewAsType(source, R.id.replace_iv, "field 'mReplaceIv'", ImageView.class);
    target.mScaleEnlargeTv = Utils.findRequiredViewAsType(source, R.id.scale_enlarge_tv, "field 'mScaleEnlargeTv'", TextView.class);
    target.mRealplayLoadingTv = Utils.findRequiredViewAsType(source, R.id.realplay_loading_tv, "field 'mRealplayLoadingTv'", TextView.class);
    target.mRealplayLoadingPbLy = Utils.findRequiredViewAsType(source, R.id.realplay_loading_pb_ly, "field 'mRealplayLoadingPbLy'", LinearLayout.class);
    target.mControlStatusTv = Utils.findRequiredViewAsType(source, R.id.control_status_tv, "field 'mControlStatusTv'", TextView.class);
    target.mPlayFailureTv = Utils.findRequiredViewAsType(source, R.id.play_failure_tv, "field 'mPlayFailureTv'", TextView.class);
    target.mRealplayControl = Utils.findRequiredViewAsType(source, R.id.realplay_control, "field 'mRealplayControl'", LinearLayout.class);
    target.mFrontCoverIv = Utils.findRequiredViewAsType(source, R.id.front_cover_iv, "field 'mFrontCoverIv'", ImageView.class);
    target.mPlayInfoTv = Utils.findRequiredViewAsType(source, R.id.play_info_tv, "field 'mPlayInfoTv'", TextView.class);
    target.mPlaybackRecordLayout = Utils.findRequiredViewAsType(source, R.id.playback_record_layout, "field 'mPlaybackRecordLayout'", LinearLayout.class);
    target.mPlaybackRecordIv = Utils.findRequiredViewAsType(source, R.id.playback_record_iv, "field 'mPlaybackRecordIv'", ImageView.class);
    target.mPlaybackRecordTv = Utils.findRequiredViewAsType(source, R.id.playback_record_tv, "field 'mPlaybackRecordTv'", TextView.class);
    target.mCameraNameLayout = Utils.findRequiredViewAsType(source, R.id.camera_name_layout, "field 'mCameraNameLayout'", LinearLayout.class);
    target.mCameraNameTv = Utils.findRequiredViewAsType(source, R.id.camera_name_tv, "field 'mCameraNameTv'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local so that the field can be cleared before the views are
    // released; a second call throws.
    PlayBackAngent target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any PlayBackAngent method that touches a view throws NullPointerException, so
    // unbind belongs after its last use.
    target.mSurfaceView = null;
    target.mReplaceIv = null;
    target.mScaleEnlargeTv = null;
    target.mRealplayLoadingTv = null;
    target.mRealplayLoadingPbLy = null;
    target.mControlStatusTv = null;
    target.mPlayFailureTv = null;
    target.mRealplayControl = null;
    target.mFrontCoverIv = null;
    target.mPlayInfoTv = null;
    target.mPlaybackRecordLayout = null;
    target.mPlaybackRecordIv = null;
    target.mPlaybackRecordTv = null;
    target.mCameraNameLayout = null;
    target.mCameraNameTv = null;
  }
}
