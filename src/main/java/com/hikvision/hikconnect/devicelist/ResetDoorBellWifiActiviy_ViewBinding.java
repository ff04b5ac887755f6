/*
 * Connects ResetDoorBellWifiActiviy's annotated view fields to the views in its inflated layout
 * and routes the reset button's click to onViewClicked. The constructor looks up each id in the
 * source view and fails if a view is missing or has the wrong type. It keeps the button so that
 * unbind can detach the listener it attached. unbind clears every field and that listener, and can
 * succeed only once per binding.
 */
package com.hikvision.hikconnect.devicelist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.videogo.widget.GifView;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class ResetDoorBellWifiActiviy_ViewBinding implements Unbinder {
    private ResetDoorBellWifiActiviy target;

    /**
     * Kept only so that unbind can remove the click listener set in the constructor.
     */
    private View resetView;

    public ResetDoorBellWifiActiviy_ViewBinding(final ResetDoorBellWifiActiviy target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mDeviceImageIv = Utils.findRequiredViewAsType(source, R.id.device_image_iv, "field 'mDeviceImageIv'", ImageView.class);
        target.mDeviceNameTv = Utils.findRequiredViewAsType(source, R.id.device_name_tv, "field 'mDeviceNameTv'", TextView.class);
        target.mIpcIntroduceLayout = Utils.findRequiredViewAsType(source, R.id.ipc_introduce_layout, "field 'mIpcIntroduceLayout'", LinearLayout.class);
        target.mCommonIntroduceTv = Utils.findRequiredViewAsType(source, R.id.common_introduce_tv, "field 'mCommonIntroduceTv'", TextView.class);
        target.mDoorbellIntroduceLayout = Utils.findRequiredViewAsType(source, R.id.doorbell_introduce_layout, "field 'mDoorbellIntroduceLayout'", LinearLayout.class);
        // Fetched once as a plain View because it serves both the field and the click handler; the
        // description names both, so the error raised for a missing id points at each use.
        View resetTvView = Utils.findRequiredView(source, R.id.reset_tv, "field 'mResetTv' and method 'onViewClicked'");
        target.mResetTv = Utils.castView(resetTvView, R.id.reset_tv, "field 'mResetTv'", TextView.class);
        this.resetView = resetTvView;
        // DebouncingOnClickListener ignores clicks that arrive right after one it has just
        // handled, so a quick double tap starts the next screen once.
        resetTvView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onViewClicked();
            }
        });
        target.mIpcRestartLayout = Utils.findRequiredViewAsType(source, R.id.ipc_restart_layout, "field 'mIpcRestartLayout'", LinearLayout.class);
        target.mDoorbellWifiLayout = Utils.findRequiredViewAsType(source, R.id.doorbell_wifi_layout, "field 'mDoorbellWifiLayout'", LinearLayout.class);
        target.mGifIv = Utils.findRequiredViewAsType(source, R.id.gif_iv, "field 'mGifIv'", GifView.class);
    }

    @Override
    public final void unbind() {
        ResetDoorBellWifiActiviy target = this.target;
        // A null target means the bindings were already cleared, so a second call throws instead
        // of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleBar = null;
        target.mDeviceImageIv = null;
        target.mDeviceNameTv = null;
        target.mIpcIntroduceLayout = null;
        target.mCommonIntroduceTv = null;
        target.mDoorbellIntroduceLayout = null;
        target.mResetTv = null;
        target.mIpcRestartLayout = null;
        target.mDoorbellWifiLayout = null;
        target.mGifIv = null;

        // Removing the listener drops the anonymous class's captured reference to the activity
        // along with the button reference.
        resetView.setOnClickListener(null);
        resetView = null;
    }
}
