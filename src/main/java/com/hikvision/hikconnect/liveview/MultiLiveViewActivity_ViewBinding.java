/*
 * Butter Knife view binding for MultiLiveViewActivity: the constructor finds the live-view frame
 * and its parent RelativeLayout by id in the source view and stores them on the activity, and
 * unbind clears them again.
 */
package com.hikvision.hikconnect.liveview;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.widget.realplay.LiveViewFrameLayout;

import butterknife.internal.Utils;

public class MultiLiveViewActivity_ViewBinding implements Unbinder {
    private MultiLiveViewActivity target;

    public MultiLiveViewActivity_ViewBinding(MultiLiveViewActivity target, View source) {
        this.target = target;
        target.mLiveViewFrameLayout = Utils.findRequiredViewAsType(source, R.id.liveview_frame_layout, "field 'mLiveViewFrameLayout'", LiveViewFrameLayout.class);
        target.mLiveViewParentLayout = Utils.findRequiredViewAsType(source, R.id.liveview_parent_layout, "field 'mLiveViewParentLayout'", RelativeLayout.class);
    }

    @Override
    public final void unbind() {
        MultiLiveViewActivity target = this.target;
        // A second unbind finds target already null and throws, so a binding can be cleared only
        // once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mLiveViewFrameLayout = null;
        target.mLiveViewParentLayout = null;
    }
}
