/*
 * Binds PtzAbilityLayout's views by resource id, filling each matching field in the constructor.
 * Every lookup is required, so a missing or wrongly typed view fails while binding. unbind nulls
 * all seven fields and the stored target.
 */
package com.hikvision.hikconnect.widget.realplay;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.widget.IndexProgressBar;

import butterknife.internal.Utils;

public class PtzAbilityLayout_ViewBinding implements Unbinder {
  private PtzAbilityLayout target;

  /**
   * source is the view tree the ids are searched in. It may differ from target.
   */
  public PtzAbilityLayout_ViewBinding(PtzAbilityLayout target, View source) {
    this.target = target;

    target.mPtzFunctionLayout = Utils.findRequiredViewAsType(source, R.id.ptz_function_layout, "field 'mPtzFunctionLayout'", LinearLayout.class);
    target.mTitleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'mTitleNameTv'", TextView.class);
    target.mAddIconBtn = Utils.findRequiredViewAsType(source, R.id.ptz_pop_length_add, "field 'mAddIconBtn'", ImageButton.class);
    target.mAddBtn = Utils.findRequiredViewAsType(source, R.id.ptz_add_btn, "field 'mAddBtn'", ImageButton.class);
    target.mMinusIconBtn = Utils.findRequiredViewAsType(source, R.id.ptz_pop_length_subtract, "field 'mMinusIconBtn'", ImageButton.class);
    target.mMinusBtn = Utils.findRequiredViewAsType(source, R.id.ptz_minus_btn, "field 'mMinusBtn'", ImageButton.class);
    target.mPtzSpeedBar = Utils.findRequiredViewAsType(source, R.id.ptz_speed_bar, "field 'mPtzSpeedBar'", IndexProgressBar.class);
  }

  @Override
  public final void unbind() {
    PtzAbilityLayout target = this.target;
    // target doubles as the bound flag, so a second unbind throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPtzFunctionLayout = null;
    target.mTitleNameTv = null;
    target.mAddIconBtn = null;
    target.mAddBtn = null;
    target.mMinusIconBtn = null;
    target.mMinusBtn = null;
    target.mPtzSpeedBar = null;
  }
}
