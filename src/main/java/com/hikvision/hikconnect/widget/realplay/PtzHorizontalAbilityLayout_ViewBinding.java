/*
 * ButterKnife binding for PtzHorizontalAbilityLayout. It fills four of the layout's fields with
 * views found by id in source and clears them again in unbind.
 */
package com.hikvision.hikconnect.widget.realplay;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import butterknife.internal.Utils;

public class PtzHorizontalAbilityLayout_ViewBinding implements Unbinder {
    private PtzHorizontalAbilityLayout target;

    public PtzHorizontalAbilityLayout_ViewBinding(PtzHorizontalAbilityLayout target, View source) {
        this.target = target;
        // findRequiredViewAsType throws an exception naming the field when the id is missing or
        // the view has another type.
        target.mPtzIcon = Utils.findRequiredViewAsType(source, R.id.ptz_icon, "field 'mPtzIcon'", ImageView.class);
        target.mTitleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'mTitleNameTv'", TextView.class);
        target.mAddBtn = Utils.findRequiredViewAsType(source, R.id.ptz_add_btn, "field 'mAddBtn'", ImageButton.class);
        target.mMinusBtn = Utils.findRequiredViewAsType(source, R.id.ptz_minus_btn, "field 'mMinusBtn'", ImageButton.class);
    }

    @Override
    public void unbind() {
        PtzHorizontalAbilityLayout target = this.target;
        // unbind works only once; a second call throws because the target has already been
        // cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target and every bound field drops the references to the layout and its
        // views.
        this.target = null;
        target.mPtzIcon = null;
        target.mTitleNameTv = null;
        target.mAddBtn = null;
        target.mMinusBtn = null;
    }
}
