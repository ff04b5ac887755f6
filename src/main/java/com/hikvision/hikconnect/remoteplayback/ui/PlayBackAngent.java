/*
 * Drives the on-screen state of one playback window slot: loading percentage, status icon and
 * failure text, cover snapshot, zoom label, capture timer and camera name banner. Most state
 * methods toggle the loading panel and the control overlay, choose a status icon and record a
 * PlayBackEnum as the status view's tag, the only place the play state is kept. Some record it
 * through the control's setPlayState, which logs first, and others set the tag directly. The
 * constructor must bind the annotated fields before any other method runs.
 */
package com.hikvision.hikconnect.remoteplayback.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.remoteplayback.manager.PlayBackEnum;
import com.hikvision.hikconnect.remoteplayback.manager.PlayBackSearchEnum;
import com.hikvision.hikconnect.remoteplayback.manager.aPlayBackControl;
import com.hikvision.hikconnect.widget.playback.PlayBackFrameLayout;
import com.hikvision.hikconnect.widget.realplay.ScreenFrameLayout;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.util.Random;

import unnamed.PlaybackView;

public class PlayBackAngent implements PlaybackView {

    private static final String TAG = "PlayBackControl";

    @BindView(R.id.surface_view)
    SurfaceView mSurfaceView;

    @BindView(R.id.replace_iv)
    ImageView mReplaceIv;

    @BindView(R.id.scale_enlarge_tv)
    TextView mScaleEnlargeTv;
    @BindView(R.id.realplay_loading_tv)
    TextView mRealplayLoadingTv;
    @BindView(R.id.realplay_loading_pb_ly)
    LinearLayout mRealplayLoadingPbLy;
    @BindView(R.id.control_status_tv)
    TextView mControlStatusTv;

    @BindView(R.id.play_failure_tv)
    TextView mPlayFailureTv;
    @BindView(R.id.realplay_control)
    LinearLayout mRealplayControl;

    @BindView(R.id.front_cover_iv)
    ImageView mFrontCoverIv;
    @BindView(R.id.play_info_tv)
    TextView mPlayInfoTv;
    @BindView(R.id.playback_record_layout)
    LinearLayout mPlaybackRecordLayout;
    @BindView(R.id.playback_record_iv)
    ImageView mPlaybackRecordIv;
    @BindView(R.id.playback_record_tv)
    TextView mPlaybackRecordTv;
    @BindView(R.id.camera_name_layout)
    LinearLayout mCameraNameLayout;
    @BindView(R.id.camera_name_tv)
    TextView mCameraNameTv;

    PlayBackFrameLayout frameLayout;
    private ScreenFrameLayout screenLayout;
    private Context context;
    private aPlayBackControl control;
    private boolean recording = false;

    /**
     * context must be an Activity, since it is cast to one to find the shared frame layout; the
     * annotated views are bound from screenLayout, so they belong to this slot only.
     */
    public PlayBackAngent(Context context, ScreenFrameLayout screenLayout,
                          aPlayBackControl control) {
        this.context = context;
        this.screenLayout = screenLayout;
        this.control = control;
        frameLayout = (PlayBackFrameLayout) ((Activity) context)
                .findViewById(R.id.playback_frame_layout);
        ButterKnife.bind(this, screenLayout);
        mSurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
    }


    @Override
    public final void startPlayback() {
        mRealplayLoadingPbLy.setVisibility(View.GONE);
        mRealplayControl.setVisibility(View.VISIBLE);
        mControlStatusTv.setVisibility(View.VISIBLE);
        setControlBackground(R.drawable.add_ico);
        mPlayFailureTv.setVisibility(View.GONE);
        control.setPlayState(PlayBackEnum.PLAYBACK_ADD_STATUS);
        mFrontCoverIv.setVisibility(View.GONE);
        LogUtil.debugLog(TAG, "setFontConvertGone");
        mSurfaceView.setVisibility(View.INVISIBLE);
        mSurfaceView.setVisibility(View.VISIBLE);
        mSurfaceView.setBackgroundColor(Color.BLACK);
        mCameraNameLayout.setVisibility(View.GONE);
    }

    @Override
    public final void hideLoading() {
        // setProgress(0) makes the loading panel visible at 0% and stores READY without logging;
        // storing READY again through the control adds the log line.
        setProgress(0);
        LogUtil.debugLog(TAG, "onPlayStart");
        control.setPlayState(PlayBackEnum.PLAYBACK_READY_STATUS);
        mSurfaceView.setBackgroundColor(Color.BLACK);
    }

    @Override
    public final void stopPlayback() {
        mRealplayControl.setVisibility(View.GONE);
        mRealplayLoadingPbLy.setVisibility(View.GONE);
        control.setPlayState(PlayBackEnum.PLAYBACK_PLAYING_STATUS);
        // A SurfaceView's background is drawn over its surface, so clearing it lets the video
        // frames show; the other states paint it black, which covers them.
        mSurfaceView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public final void setProgress(final int progress) {
        LogUtil.debugLog(TAG, "onLoading");
        mRealplayControl.setVisibility(View.GONE);
        mRealplayLoadingPbLy.setVisibility(View.VISIBLE);
        mRealplayLoadingTv.setText(progress + "%");
        // new Handler() binds to the calling thread's looper, so this must run on a looper thread
        // such as the main thread. Half a second later the label becomes progress plus a random 0
        // to 19: a call with 40 shows 40% and then a value from 40% to 59%.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Random random = new Random();
                mRealplayLoadingTv.setText(
                        (random.nextInt(20) + progress) + "%");
            }

        }, 500);
        // Stored directly on the tag, so unlike the control's setter this is not logged.
        setPlayState(PlayBackEnum.PLAYBACK_READY_STATUS);
        // Only exactly 40 marks the search as successful; any other value leaves searchState
        // unchanged.
        if (progress == 40) {
            control.searchState = PlayBackSearchEnum.PLAYBACK_SEARCH_SUCCESS;
        }
    }

    @Override
    public final void setStatusText(String text) {
        mRealplayLoadingPbLy.setVisibility(View.GONE);
        mRealplayControl.setVisibility(View.VISIBLE);
        mControlStatusTv.setVisibility(View.VISIBLE);
        setControlBackground(R.drawable.play_fail_selector);
        mPlayFailureTv.setVisibility(View.VISIBLE);
        mPlayFailureTv.setText(text);
        control.setPlayState(PlayBackEnum.PLAYBACK_STOP_STATUS);
    }

    @Override
    public final void hideControls() {
        mRealplayLoadingPbLy.setVisibility(View.GONE);
        mRealplayControl.setVisibility(View.VISIBLE);
        mPlayFailureTv.setVisibility(View.GONE);
        mControlStatusTv.setVisibility(View.VISIBLE);
        setControlBackground(R.drawable.play_play_selector);
        control.setPlayState(PlayBackEnum.PLAYBACK_STOP_STATUS);
        mSurfaceView.setBackgroundColor(Color.BLACK);
    }

    @Override
    public final void resetView() {
        mRealplayLoadingPbLy.setVisibility(View.GONE);
        mRealplayControl.setVisibility(View.VISIBLE);
        mPlayFailureTv.setVisibility(View.GONE);
        mControlStatusTv.setVisibility(View.VISIBLE);
        setControlBackground(R.drawable.play_play_selector);
        // Same layout as hideControls, but records PAUSE instead of STOP and leaves the surface
        // background as it was.
        control.setPlayState(PlayBackEnum.PLAYBACK_PAUSE_STATUS);
    }

    @Override
    public final boolean isPlaying() {
        // Compares by reference: true only when the frame layout currently reports this slot's
        // ScreenFrameLayout.
        return frameLayout.getScreenLayoutIndex() == screenLayout;
    }

    @Override
    public final boolean isSoundOn() {
        // Returns the capture flag that startCapture sets and enterFullScreen clears.
        return recording;
    }

    @Override
    public final void showError(String errDetail) {
        // A LocalChannel player gets no icon beside the name; any other player gets the
        // live_yun_icon drawable, set 5 dp away from the text.
        if (control.getPlayer() instanceof LocalChannel) {
            mCameraNameTv.setCompoundDrawables(null,null,null, null);
        } else {
            Drawable drawable= context.getResources().getDrawable(R.drawable.live_yun_icon);
            //这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mCameraNameTv.setCompoundDrawablePadding(Utils.dip2px(context, 5.0F));
            mCameraNameTv.setCompoundDrawables(drawable,null,null, null);
        }
        // In the reported slot the text is cleared and the banner is hidden in landscape only; in
        // any other slot errDetail is shown and the banner is always visible.
        if (isPlaying()) {
            mCameraNameTv.setText("");
            mCameraNameLayout.setVisibility(context.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
        } else {
            mCameraNameTv.setText(errDetail);
            mCameraNameLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void closeSound() {
        mRealplayLoadingPbLy.setVisibility(View.GONE);
        mRealplayControl.setVisibility(View.VISIBLE);
        mPlayFailureTv.setVisibility(View.GONE);
        mControlStatusTv.setVisibility(View.VISIBLE);
        setControlBackground(R.drawable.lock_big);
        control.setPlayState(PlayBackEnum.PLAYBACK_ENCTYPT_STATUS);
    }

    @Override
    public final void startRecord() {
        mRealplayLoadingPbLy.setVisibility(View.GONE);
        // The status icon is hidden so that only the no-record-file message shows, and searchState
        // becomes NONE.
        mControlStatusTv.setVisibility(View.GONE);
        mRealplayControl.setVisibility(View.VISIBLE);
        mPlayFailureTv.setVisibility(View.VISIBLE);
        mPlayFailureTv.setText(R.string.remoteplayback_norecordfile);
        setPlayState(PlayBackEnum.PLAYBACK_STOP_STATUS);
        control.searchState = PlayBackSearchEnum.PLAYBACK_SEARCH_NONE;
    }

    @Override
    public final void stopRecord() {
        // Reuses the no-record-file display. The order matters: startRecord sets searchState to
        // NONE, and the next line then replaces it with NO_CARD.
        startRecord();
        control.searchState = PlayBackSearchEnum.PLAYBACK_NO_CARD;
    }

    @Override
    public final int getProgress() {
        // Returns 0 when no slot layout was given.
        return screenLayout == null ? 0 : screenLayout.getScreenIndex();
    }

    @Override
    public final void startCapture() {
        mPlaybackRecordLayout.setVisibility(View.VISIBLE);
        mPlaybackRecordTv.setText("00:00");
        recording = true;
    }

    @Override
    public final void enterFullScreen() {
        mPlaybackRecordLayout.setVisibility(View.GONE);
        recording = false;
    }

    @Override
    public final void setTime(String time) {
        mPlaybackRecordTv.setText(time);
        // Each call flips the icon between VISIBLE and INVISIBLE, so repeated updates make it
        // blink; INVISIBLE keeps its space, so the text does not shift.
        if (mPlaybackRecordIv.getVisibility() == View.VISIBLE) {
            mPlaybackRecordIv.setVisibility(View.INVISIBLE);
        } else {
            mPlaybackRecordIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final PlayBackEnum getPlayState() {
        // Null until the first setPlayState, so any comparison with a state is false before then.
        return (PlayBackEnum) mControlStatusTv.getTag();
    }

    @Override
    public final void setPlayState(PlayBackEnum status) {
        mControlStatusTv.setTag(status);
    }

    @Override
    public final void showSnapshot(Bitmap bitmap) {
        LogUtil.debugLog(TAG, "setFontConvertBitmap : " + (bitmap == null));
        // A null bitmap hides the cover and clears its image rather than showing an empty view.
        if (bitmap != null) {
            mFrontCoverIv.setVisibility(View.VISIBLE);
            mFrontCoverIv.setImageBitmap(bitmap);
        } else {
            mFrontCoverIv.setVisibility(View.GONE);
            mFrontCoverIv.setImageBitmap(null);
        }
    }

    @Override
    public final void setSpeed(float scale) {
        // Scales of 1 or less hide the label, but its text is still updated.
        if (scale <= 1) {
            mScaleEnlargeTv.setVisibility(View.GONE);
        } else {
            mScaleEnlargeTv.setVisibility(View.VISIBLE);
        }
        // Keeps at most three characters of the float text: 1.5 shows 1.5X, 1.25 shows 1.2X, and
        // 16.0 shows 16.X.
        String showText = String.valueOf(scale);
        mScaleEnlargeTv
            .setText(showText.substring(0, Math.min(3, showText.length())) + "X");
    }

    @Override
    public final ScreenFrameLayout getFrameLayout() {
        return screenLayout;
    }

    @Override
    public final SurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    @Override
    public final void exitFullScreen() {
        // Window mode 1 gets a 60 dp status icon and any other mode 30 dp; new LinearLayout params
        // are built on each call.
        if (frameLayout.getWindowMode() == 1) {
            mControlStatusTv.setLayoutParams(new LinearLayout.LayoutParams(Utils.dip2px(context, 60.0F),
                Utils.dip2px(context, 60.0F)));
        } else {
            mControlStatusTv.setLayoutParams(new LinearLayout.LayoutParams(Utils.dip2px(context, 30.0F),
                Utils.dip2px(context, 30.0F)));
        }
    }

    /**
     * Every icon change goes through here, so the status icon is also resized for the current
     * window mode.
     */
    private void setControlBackground(int resId) {
        mControlStatusTv.setBackgroundResource(resId);
        exitFullScreen();
    }

    @Override
    public final int getWindowIndex() {
        return frameLayout.getWindowMode();
    }
}
