/*
 * Assigns SelectDeviceTypeActivity's title bar and grid fields from the inflated layout, failing
 * if either id is missing or has the wrong type, and nulls both fields again in unbind.
 */
package com.hikvision.hikconnect.devicelist;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class SelectDeviceTypeActivity_ViewBinding implements Unbinder {
    private SelectDeviceTypeActivity target;

    public SelectDeviceTypeActivity_ViewBinding(SelectDeviceTypeActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mDeviceTypeGv = Utils.findRequiredViewAsType(source, R.id.device_type_gv, "field 'mDeviceTypeGv'", GridView.class);
    }

    @Override
    public final void unbind() {
        SelectDeviceTypeActivity target = this.target;
        // A null target means unbind already ran, so a repeat call throws rather than clearing
        // fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleBar = null;
        target.mDeviceTypeGv = null;
    }
}
