/*
 * ButterKnife binding for LoginActivity. The constructor finds the close button and the quick-add
 * view under the source view and sends close-button clicks, debounced, to target.onClick. unbind()
 * clears those fields and the listener.
 */
package com.hikvision.hikconnect.login;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;

import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View closeButtonView;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.login_close_btn, "field 'mCloseButton' and method 'onClick'");
    target.mCloseButton = Utils.castView(view, R.id.login_close_btn, "field 'mCloseButton'", Button.class);
    closeButtonView = view;
    // The debouncing listener drops taps that follow too closely, so the screen is not asked to
    // finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mQuickAdd = Utils.findRequiredViewAsType(source, R.id.quick_add, "field 'mQuickAdd'", TextView.class);
  }

  @Override
  public final void unbind() {
    LoginActivity target = this.target;
    // Unbinding twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseButton = null;
    target.mQuickAdd = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
