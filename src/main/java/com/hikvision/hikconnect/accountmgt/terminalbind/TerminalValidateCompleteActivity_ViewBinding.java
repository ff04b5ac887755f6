/*
 * Connects TerminalValidateCompleteActivity's five annotated view fields to the views in its
 * layout and releases them again. The constructor looks up each view by id in the given source
 * view and assigns it with the expected type. unbind clears both the stored target and those
 * fields.
 */
package com.hikvision.hikconnect.accountmgt.terminalbind;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;
import com.mcu.iVMS.ui.component.ClearEditText;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class TerminalValidateCompleteActivity_ViewBinding implements Unbinder {
  private TerminalValidateCompleteActivity target;

  /**
   * Each lookup names its field, so a missing or mistyped view can be reported against that field.
   */
  public TerminalValidateCompleteActivity_ViewBinding(TerminalValidateCompleteActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mValidateHintTv = Utils.findRequiredViewAsType(source, R.id.validate_hint_tv, "field 'mValidateHintTv'", TextView.class);
    target.mCompleteTv = Utils.findRequiredViewAsType(source, R.id.terminal_validate_complete, "field 'mCompleteTv'", TextView.class);
    target.mTerminalVaildateCodeEt = Utils.findRequiredViewAsType(source, R.id.terminal_validate_code_et, "field 'mTerminalVaildateCodeEt'", ClearEditText.class);
    target.mRetryGetCodeTv = Utils.findRequiredViewAsType(source, R.id.retry_get_validate_code, "field 'mRetryGetCodeTv'", TextView.class);
  }

  /**
   * The target is cleared first, so a second call finds it null and throws instead of unbinding
   * twice.
   */
  @Override
  public void unbind() {
    TerminalValidateCompleteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mValidateHintTv = null;
    target.mCompleteTv = null;
    target.mTerminalVaildateCodeEt = null;
    target.mRetryGetCodeTv = null;
  }
}
