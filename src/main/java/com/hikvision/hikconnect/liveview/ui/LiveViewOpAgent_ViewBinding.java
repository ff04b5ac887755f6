/*
 * Connects LiveViewOpAgent to its inflated layout in the Butter Knife style. The constructor finds
 * each view by id under source and stores it in the matching target field. For clickable views it
 * also attaches a debouncing listener that calls target.onClick with the clicked view. Every click
 * goes to that one method, so target.onClick has to tell the controls apart by the view it
 * receives. Clickable views are also kept in this object's own fields, so unbind can detach their
 * listeners after it has cleared the target fields. The binding is built once per layout, and a
 * second unbind throws.
 */
package com.hikvision.hikconnect.liveview.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.hikvision.hikconnect.widget.realplay.LiveViewFrameLayout;
import com.hikvision.hikconnect.widget.realplay.RealPlayOperationLayout;
import com.videogo.widget.RotateProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;

import butterknife.internal.Utils;

/**
 * Implements Unbinder, so the owner can release every binding with one unbind call when the views
 * go away.
 */
public class LiveViewOpAgent_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared at the start of unbind. A null value means the bindings
     * are gone, which is how a repeated unbind is detected.
     */
    private LiveViewOpAgent target;
    /**
     * Each clickable view is kept here as a plain View, apart from the target's typed field.
     * unbind nulls the target fields first and still needs these views to remove their listeners.
     * Two clickable views, live_more_tv and horizontal_back_iv, have no target field and are
     * reachable only through these fields.
     */
    private View view_realplay_capture_iv;
    private View view_small_live_sound_btn;
    private View view_live_sound_btn;
    private View view_small_live_capture_btn;
    private View view_live_capture_btn;
    private View view_small_live_record_btn;
    private View view_small_live_record_start_btn;
    private View view_live_record_btn;
    private View view_live_record_start_btn;
    private View view_small_live_enlarge_btn;
    private View view_live_enlarge_btn;
    private View view_back_btn;
    private View view_live_more_tv;
    private View view_window_mode_one;
    private View view_horizontal_mode_one;
    private View view_window_mode_four;
    private View view_horizontal_mode_four;
    private View view_window_mode_nine;
    private View view_horizontal_mode_nine;
    private View view_window_mode_twelve;
    private View view_horizontal_mode_twelve;
    private View view_window_mode_sixteen;
    private View view_horizontal_mode_sixteen;
    private View view_live_unlock_btn;
    private View view_live_quality_btn;
    private View view_live_play_btn;
    private View view_live_ptz_btn;
    private View view_live_talk_btn;
    private View view_live_play_all_btn;
    private View view_live_alarm_btn;
    private View view_live_mirror_btn;
    private View view_live_fisheye_btn;
    private View view_horizontal_back_iv;

    /**
     * source must be a root that contains every id looked up below. A missing id makes
     * findRequiredView throw IllegalStateException with the given description, and a view of
     * another type makes the cast throw. Bindings made before the failure stay assigned on target.
     * The target parameter is final because the anonymous listeners capture it.
     */
    public LiveViewOpAgent_ViewBinding(final LiveViewOpAgent target, View source) {
        this.target = target;
        // Reused for each clickable view, so the view that was found can be cast into its field,
        // remembered for unbind and given a listener.
        View view;
        // Utils here is Butter Knife's internal helper, not com.videogo.util.Utils. The
        // description string names the field and the method the view is bound for, and it only
        // appears in the error message when the lookup fails.
        view = Utils.findRequiredView(source, R.id.realplay_capture_iv, "field 'captureView' and method 'onClick'");
        target.captureView = Utils.castView(view, R.id.realplay_capture_iv, "field 'captureView'", ImageView.class);
        view_realplay_capture_iv = view;
        // The debouncing listener ignores a click that arrives while an earlier debounced click is
        // still being handled, so a double tap does not run the action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Passes on the view that was actually clicked, so the target reads its id from
                // this argument rather than from a fixed value.
                target.onClick(clicked);
            }
        });
        // Views without a click handler use findRequiredViewAsType, which finds and casts in one
        // step. They get no field in this class, and unbind only nulls them on target.
        target.captureWaterMark = Utils.findRequiredViewAsType(source, R.id.realplay_capture_watermark, "field 'captureWaterMark'", ImageView.class);
        target.liveViewLayout = Utils.findRequiredViewAsType(source, R.id.liveview_frame_layout, "field 'liveViewLayout'", LiveViewFrameLayout.class);
        target.captureLayout = Utils.findRequiredViewAsType(source, R.id.realplay_capture_layout, "field 'captureLayout'", FrameLayout.class);
        // The back control is bound as a TextView, so its layout element must be a TextView or a
        // subclass of it.
        view = Utils.findRequiredView(source, R.id.back_btn, "field 'backButton' and method 'onClick'");
        target.backButton = Utils.castView(view, R.id.back_btn, "field 'backButton'", TextView.class);
        view_back_btn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TextView.class);
        // titleBar is typed as View, so any element with this id passes the cast.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleBar'", View.class);
        // The lookups do not depend on each other, so their order changes nothing except which
        // fields are already set if a later lookup throws.
        view = Utils.findRequiredView(source, R.id.live_alarm_btn, "field 'mLiveAlarmBtn' and method 'onClick'");
        target.mLiveAlarmBtn = Utils.castView(view, R.id.live_alarm_btn, "field 'mLiveAlarmBtn'", ImageButton.class);
        view_live_alarm_btn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The containers and layouts from here on are plain lookups with no listeners.
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.realplay_main_lay, "field 'mMainLayout'", RelativeLayout.class);
        target.mLiveViewParentLayout = Utils.findRequiredViewAsType(source, R.id.liveview_parent_layout, "field 'mLiveViewParentLayout'", RelativeLayout.class);
        target.multiPopupView = Utils.findRequiredViewAsType(source, R.id.floating_popup_container, "field 'multiPopupView'", View.class);
        // mLiveViewCapilityLayout must be a RealPlayOperationLayout, and liveViewLayout above must
        // be a LiveViewFrameLayout. The casts check the element's class when the binding is
        // created, not when the view is first used.
        target.mLiveViewCapilityLayout = Utils.findRequiredViewAsType(source, R.id.livewview_realplay_capility_layout, "field 'mLiveViewCapilityLayout'", RealPlayOperationLayout.class);
        target.mLiveLayout = Utils.findRequiredViewAsType(source, R.id.live_capability_bottom, "field 'mLiveLayout'", RelativeLayout.class);
        target.mRealPlayExpandLy = Utils.findRequiredViewAsType(source, R.id.realplay_expand_layout, "field 'mRealPlayExpandLy'", View.class);
        target.mSmallCapilityLayout = Utils.findRequiredViewAsType(source, R.id.single_function_layout, "field 'mSmallCapilityLayout'", LinearLayout.class);
        // The small record, enlarge, sound and capture buttons each get their own view and
        // listener. They are separate from the full-size live_ buttons bound further down,
        // although both sets call the same target.onClick.
        view = Utils.findRequiredView(source, R.id.small_live_record_btn, "field 'mSmallLiveRecordBtn' and method 'onClick'");
        target.mSmallLiveRecordBtn = Utils.castView(view, R.id.small_live_record_btn, "field 'mSmallLiveRecordBtn'", ImageView.class);
        view_small_live_record_btn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.small_live_enlarge_btn, "field 'mSmallLiveEnlargeBtn' and method 'onClick'");
        target.mSmallLiveEnlargeBtn = Utils.castView(view, R.id.small_live_enlarge_btn, "field 'mSmallLiveEnlargeBtn'", ImageButton.class);
        view_small_live_enlarge_btn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.small_live_sound_btn, "field 'mSmallLiveSoundBtn' and method 'onClick'");
        target.mSmallLiveSoundBtn = Utils.castView(view, R.id.small_live_sound_btn, "field 'mSmallLiveSoundBtn'", ImageButton.class);
        view_small_live_sound_btn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.small_live_capture_btn, "field 'mSmallLiveCaptureBtn' and method 'onClick'");
        target.mSmallLiveCaptureBtn = Utils.castView(view, R.id.small_live_capture_btn, "field 'mSmallLiveCaptureBtn'", ImageButton.class);
        view_small_live_capture_btn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mSmallLiveSoundView = Utils.findRequiredViewAsType(source, R.id.capture_line, "field 'mSmallLiveSoundView'", View.class);
        target.mSmallLiveRecordContainer = Utils.findRequiredViewAsType(source, R.id.small_live_record_container, "field 'mSmallLiveRecordContainer'", View.class);
        // The small record start button is an ImageView, like mSmallLiveRecordBtn, while the
        // full-size record buttons below are ImageButtons.
        view = Utils.findRequiredView(source, R.id.small_live_record_start_btn, "field 'mSmallLiveRecordStartBtn' and method 'onClick'");
        target.mSmallLiveRecordStartBtn = Utils.castView(view, R.id.small_live_record_start_btn, "field 'mSmallLiveRecordStartBtn'", ImageView.class);
        view_small_live_record_start_btn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The flow and rate views only display values and get no listeners.
        target.mRealplayFullFlowLy = Utils.findRequiredViewAsType(source, R.id.realplay_full_flow_rate_layout, "field 'mRealplayFullFlowLy'", LinearLayout.class);
        target.mFlowTv = Utils.findRequiredViewAsType(source, R.id.realplay_full_flow_rate_tv, "field 'mFlowTv'", TextView.class);
        target.mFullRateTv = Utils.findRequiredViewAsType(source, R.id.realplay_full_rate_tv, "field 'mFullRateTv'", TextView.class);
        target.mFullFlowTv = Utils.findRequiredViewAsType(source, R.id.realplay_full_flow_tv, "field 'mFullFlowTv'", TextView.class);
        // The full-size capture, sound, record, record start and enlarge buttons match the small_
        // ones bound above. The ptz, fisheye, talk, unlock, quality, mirror, play and play all
        // buttons have no small_ counterpart here.
        view = Utils.findRequiredView(source, R.id.live_capture_btn, "field 'mLiveCaptureBtn' and method 'onClick'");
        target.mLiveCaptureBtn = Utils.castView(view, R.id.live_capture_btn, "field 'mLiveCaptureBtn'", ImageButton.class);
        view_live_capture_btn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_sound_btn, "field 'mLiveSoundBtn' and method 'onClick'");
        target.mLiveSoundBtn = Utils.castView(view, R.id.live_sound_btn, "field 'mLiveSoundBtn'", ImageButton.class);
        view_live_sound_btn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_record_btn, "field 'mLiveRecordBtn' and method 'onClick'");
        target.mLiveRecordBtn = Utils.castView(view, R.id.live_record_btn, "field 'mLiveRecordBtn'", ImageButton.class);
        view_live_record_btn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mLiveRecordContainer = Utils.findRequiredViewAsType(source, R.id.live_record_container, "field 'mLiveRecordContainer'", View.class);
        view = Utils.findRequiredView(source, R.id.live_record_start_btn, "field 'mLiveRecordStartBtn' and method 'onClick'");
        target.mLiveRecordStartBtn = Utils.castView(view, R.id.live_record_start_btn, "field 'mLiveRecordStartBtn'", ImageButton.class);
        view_live_record_start_btn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // mLiveFishInstallProgressbar is a RotateProgressBar. Like the other views that cannot be
        // clicked, it is bound with a single lookup and cast.
        target.mLiveFishInstallProgressbar = Utils.findRequiredViewAsType(source, R.id.pro_fish_eye, "field 'mLiveFishInstallProgressbar'", RotateProgressBar.class);
        view = Utils.findRequiredView(source, R.id.live_enlarge_btn, "field 'mLiveEnlargeBtn' and method 'onClick'");
        target.mLiveEnlargeBtn = Utils.castView(view, R.id.live_enlarge_btn, "field 'mLiveEnlargeBtn'", ImageButton.class);
        view_live_enlarge_btn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_ptz_btn, "field 'mLivePtzBtn' and method 'onClick'");
        target.mLivePtzBtn = Utils.castView(view, R.id.live_ptz_btn, "field 'mLivePtzBtn'", ImageButton.class);
        view_live_ptz_btn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The fisheye button and its layout are bound separately: the button gets a listener,
        // while the view at live_fisheye_layout is only assigned.
        view = Utils.findRequiredView(source, R.id.live_fisheye_btn, "field 'mLiveFishEyeBtn' and method 'onClick'");
        target.mLiveFishEyeBtn = Utils.castView(view, R.id.live_fisheye_btn, "field 'mLiveFishEyeBtn'", ImageButton.class);
        view_live_fisheye_btn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mLiveFishEyeLayout = Utils.findRequiredViewAsType(source, R.id.live_fisheye_layout, "field 'mLiveFishEyeLayout'", View.class);
        // Talk, unlock, quality, mirror, play and play all are ImageButtons bound with the same
        // steps: find, cast, remember and attach a listener.
        view = Utils.findRequiredView(source, R.id.live_talk_btn, "field 'mLiveTalkBtn' and method 'onClick'");
        target.mLiveTalkBtn = Utils.castView(view, R.id.live_talk_btn, "field 'mLiveTalkBtn'", ImageButton.class);
        view_live_talk_btn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_unlock_btn, "field 'mLiveUnLockBtn' and method 'onClick'");
        target.mLiveUnLockBtn = Utils.castView(view, R.id.live_unlock_btn, "field 'mLiveUnLockBtn'", ImageButton.class);
        view_live_unlock_btn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The capability bar is a HorizontalScrollView. The cast fails at bind time if the layout
        // uses another type under this id.
        target.mLiveCaplitityLayout = Utils.findRequiredViewAsType(source, R.id.single_capility_layout, "field 'mLiveCaplitityLayout'", View.class);
        target.mLiveCapilityBar = Utils.findRequiredViewAsType(source, R.id.capability_scrollview, "field 'mLiveCapilityBar'", HorizontalScrollView.class);
        view = Utils.findRequiredView(source, R.id.live_quality_btn, "field 'mLiveQualityBtn' and method 'onClick'");
        target.mLiveQualityBtn = Utils.castView(view, R.id.live_quality_btn, "field 'mLiveQualityBtn'", ImageButton.class);
        view_live_quality_btn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_mirror_btn, "field 'mLiveMirrorBtn' and method 'onClick'");
        target.mLiveMirrorBtn = Utils.castView(view, R.id.live_mirror_btn, "field 'mLiveMirrorBtn'", ImageButton.class);
        view_live_mirror_btn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The single play button and the play-all button are separate views with separate entries
        // in unbind.
        view = Utils.findRequiredView(source, R.id.live_play_btn, "field 'mLivePlayBtn' and method 'onClick'");
        target.mLivePlayBtn = Utils.castView(view, R.id.live_play_btn, "field 'mLivePlayBtn'", ImageButton.class);
        view_live_play_btn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_play_all_btn, "field 'mLivePlayAllBtn' and method 'onClick'");
        target.mLivePlayAllBtn = Utils.castView(view, R.id.live_play_all_btn, "field 'mLivePlayAllBtn'", ImageButton.class);
        view_live_play_all_btn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The window mode choices come in two sets, window_mode_ and horizontal_mode_, each with
        // one, four, nine, twelve and sixteen. All ten views are TextViews and share
        // target.onClick, so the view's id decides which set and count was chosen.
        view = Utils.findRequiredView(source, R.id.window_mode_one, "field 'windowModeOne' and method 'onClick'");
        target.windowModeOne = Utils.castView(view, R.id.window_mode_one, "field 'windowModeOne'", TextView.class);
        view_window_mode_one = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.window_mode_four, "field 'windowModeFour' and method 'onClick'");
        target.windowModeFour = Utils.castView(view, R.id.window_mode_four, "field 'windowModeFour'", TextView.class);
        view_window_mode_four = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.window_mode_nine, "field 'windowModeNine' and method 'onClick'");
        target.windowModeNine = Utils.castView(view, R.id.window_mode_nine, "field 'windowModeNine'", TextView.class);
        view_window_mode_nine = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.window_mode_twelve, "field 'windowModeTwelve' and method 'onClick'");
        target.windowModeTwelve = Utils.castView(view, R.id.window_mode_twelve, "field 'windowModeTwelve'", TextView.class);
        view_window_mode_twelve = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.window_mode_sixteen, "field 'windowModeSixteen' and method 'onClick'");
        target.windowModeSixteen = Utils.castView(view, R.id.window_mode_sixteen, "field 'windowModeSixteen'", TextView.class);
        view_window_mode_sixteen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The horizontal set is bound the same way as the window set above, with its own view
        // fields so unbind can detach each one.
        view = Utils.findRequiredView(source, R.id.horizontal_mode_one, "field 'mHorizontalModeOne' and method 'onClick'");
        target.mHorizontalModeOne = Utils.castView(view, R.id.horizontal_mode_one, "field 'mHorizontalModeOne'", TextView.class);
        view_horizontal_mode_one = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.horizontal_mode_four, "field 'mHorizontalModeFour' and method 'onClick'");
        target.mHorizontalModeFour = Utils.castView(view, R.id.horizontal_mode_four, "field 'mHorizontalModeFour'", TextView.class);
        view_horizontal_mode_four = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.horizontal_mode_nine, "field 'mHorizontalModeNine' and method 'onClick'");
        target.mHorizontalModeNine = Utils.castView(view, R.id.horizontal_mode_nine, "field 'mHorizontalModeNine'", TextView.class);
        view_horizontal_mode_nine = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.horizontal_mode_twelve, "field 'mHorizontalModeTwelve' and method 'onClick'");
        target.mHorizontalModeTwelve = Utils.castView(view, R.id.horizontal_mode_twelve, "field 'mHorizontalModeTwelve'", TextView.class);
        view_horizontal_mode_twelve = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.horizontal_mode_sixteen, "field 'mHorizontalModeSixteen' and method 'onClick'");
        target.mHorizontalModeSixteen = Utils.castView(view, R.id.horizontal_mode_sixteen, "field 'mHorizontalModeSixteen'", TextView.class);
        view_horizontal_mode_sixteen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // mWarningDotIv, at ptz_ability_warning_iv, is an ImageView with no listener.
        target.mWarningDotIv = Utils.findRequiredViewAsType(source, R.id.ptz_ability_warning_iv, "field 'mWarningDotIv'", ImageView.class);
        // This view is bound for its click only: the description names just the method, and
        // nothing is stored on target. view_live_more_tv is the only reference this class keeps to
        // it.
        view = Utils.findRequiredView(source, R.id.live_more_tv, "method 'onClick'");
        view_live_more_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Like live_more_tv, horizontal_back_iv has no target field and is kept only in
        // view_horizontal_back_iv for unbind.
        view = Utils.findRequiredView(source, R.id.horizontal_back_iv, "method 'onClick'");
        view_horizontal_back_iv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    /**
     * Releases the views in two passes: first the target's fields, then the listeners of the
     * remembered clickable views.
     */
    @Override
    public void unbind() {
        // Copied to a local variable, so the field can be cleared before the work below while the
        // method still uses the target.
        LiveViewOpAgent target = this.target;
        // A second call finds null here and throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before any view is touched, so this binding counts as released from this point
        // on.
        this.target = null;

        // Code in LiveViewOpAgent that runs after unbind finds each of these fields null. The
        // clickable views' fields are included here, even though their listeners are removed
        // separately below.
        target.captureView = null;
        target.captureWaterMark = null;
        target.liveViewLayout = null;
        target.captureLayout = null;
        target.backButton = null;
        target.titleView = null;
        target.titleBar = null;
        target.mLiveAlarmBtn = null;
        target.mMainLayout = null;
        target.mLiveViewParentLayout = null;
        target.multiPopupView = null;
        target.mLiveViewCapilityLayout = null;
        target.mLiveLayout = null;
        target.mRealPlayExpandLy = null;
        target.mSmallCapilityLayout = null;
        target.mSmallLiveRecordBtn = null;
        target.mSmallLiveEnlargeBtn = null;
        target.mSmallLiveSoundBtn = null;
        target.mSmallLiveCaptureBtn = null;
        target.mSmallLiveSoundView = null;
        target.mSmallLiveRecordContainer = null;
        target.mSmallLiveRecordStartBtn = null;
        target.mRealplayFullFlowLy = null;
        target.mFlowTv = null;
        target.mFullRateTv = null;
        target.mFullFlowTv = null;
        target.mLiveCaptureBtn = null;
        target.mLiveSoundBtn = null;
        target.mLiveRecordBtn = null;
        target.mLiveRecordContainer = null;
        target.mLiveRecordStartBtn = null;
        target.mLiveFishInstallProgressbar = null;
        target.mLiveEnlargeBtn = null;
        target.mLivePtzBtn = null;
        target.mLiveFishEyeBtn = null;
        target.mLiveFishEyeLayout = null;
        target.mLiveTalkBtn = null;
        target.mLiveUnLockBtn = null;
        target.mLiveCaplitityLayout = null;
        target.mLiveCapilityBar = null;
        target.mLiveQualityBtn = null;
        target.mLiveMirrorBtn = null;
        target.mLivePlayBtn = null;
        target.mLivePlayAllBtn = null;
        target.windowModeOne = null;
        target.windowModeFour = null;
        target.windowModeNine = null;
        target.windowModeTwelve = null;
        target.windowModeSixteen = null;
        target.mHorizontalModeOne = null;
        target.mHorizontalModeFour = null;
        target.mHorizontalModeNine = null;
        target.mHorizontalModeTwelve = null;
        target.mHorizontalModeSixteen = null;
        target.mWarningDotIv = null;

        // Each listener captured the target. Removing it stops the view from keeping the target
        // reachable and stops late clicks from reaching target.onClick. The view fields are used
        // because the target fields were nulled above.
        view_realplay_capture_iv.setOnClickListener(null);
        view_realplay_capture_iv = null;
        view_small_live_sound_btn.setOnClickListener(null);
        view_small_live_sound_btn = null;
        view_live_sound_btn.setOnClickListener(null);
        view_live_sound_btn = null;
        view_small_live_capture_btn.setOnClickListener(null);
        view_small_live_capture_btn = null;
        view_live_capture_btn.setOnClickListener(null);
        view_live_capture_btn = null;
        view_small_live_record_btn.setOnClickListener(null);
        view_small_live_record_btn = null;
        view_small_live_record_start_btn.setOnClickListener(null);
        view_small_live_record_start_btn = null;
        view_live_record_btn.setOnClickListener(null);
        view_live_record_btn = null;
        view_live_record_start_btn.setOnClickListener(null);
        view_live_record_start_btn = null;
        view_small_live_enlarge_btn.setOnClickListener(null);
        view_small_live_enlarge_btn = null;
        view_live_enlarge_btn.setOnClickListener(null);
        view_live_enlarge_btn = null;
        view_back_btn.setOnClickListener(null);
        view_back_btn = null;
        // live_more_tv and horizontal_back_iv can only be reached through these fields, since
        // target has no field for either of them.
        view_live_more_tv.setOnClickListener(null);
        view_live_more_tv = null;
        view_window_mode_one.setOnClickListener(null);
        view_window_mode_one = null;
        view_horizontal_mode_one.setOnClickListener(null);
        view_horizontal_mode_one = null;
        view_window_mode_four.setOnClickListener(null);
        view_window_mode_four = null;
        view_horizontal_mode_four.setOnClickListener(null);
        view_horizontal_mode_four = null;
        view_window_mode_nine.setOnClickListener(null);
        view_window_mode_nine = null;
        view_horizontal_mode_nine.setOnClickListener(null);
        view_horizontal_mode_nine = null;
        view_window_mode_twelve.setOnClickListener(null);
        view_window_mode_twelve = null;
        view_horizontal_mode_twelve.setOnClickListener(null);
        view_horizontal_mode_twelve = null;
        view_window_mode_sixteen.setOnClickListener(null);
        view_window_mode_sixteen = null;
        view_horizontal_mode_sixteen.setOnClickListener(null);
        view_horizontal_mode_sixteen = null;
        view_live_unlock_btn.setOnClickListener(null);
        view_live_unlock_btn = null;
        view_live_quality_btn.setOnClickListener(null);
        view_live_quality_btn = null;
        view_live_play_btn.setOnClickListener(null);
        view_live_play_btn = null;
        view_live_ptz_btn.setOnClickListener(null);
        view_live_ptz_btn = null;
        view_live_talk_btn.setOnClickListener(null);
        view_live_talk_btn = null;
        view_live_play_all_btn.setOnClickListener(null);
        view_live_play_all_btn = null;
        view_live_alarm_btn.setOnClickListener(null);
        view_live_alarm_btn = null;
        view_live_mirror_btn.setOnClickListener(null);
        view_live_mirror_btn = null;
        view_live_fisheye_btn.setOnClickListener(null);
        view_live_fisheye_btn = null;
        // This is the last remembered view; after it, nothing in the binding refers to the layout
        // or to the target.
        view_horizontal_back_iv.setOnClickListener(null);
        view_horizontal_back_iv = null;
    }
}
