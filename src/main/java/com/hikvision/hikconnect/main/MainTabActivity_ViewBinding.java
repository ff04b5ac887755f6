/*
 * Binds the activity's required FrameLayout main_content view into its mContent field on
 * construction. unbind clears that field and the held target, and calling it a second time throws
 * IllegalStateException.
 */
package com.hikvision.hikconnect.main;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import butterknife.internal.Utils;

public class MainTabActivity_ViewBinding implements Unbinder {
  private MainTabActivity target;

  public MainTabActivity_ViewBinding(MainTabActivity target, View source) {
    this.target = target;

    target.mContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mContent'", FrameLayout.class);
  }

  @Override
  public final void unbind() {
    MainTabActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
  }
}
