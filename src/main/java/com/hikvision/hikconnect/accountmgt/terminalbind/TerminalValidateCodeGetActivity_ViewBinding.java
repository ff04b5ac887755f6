/*
 * ButterKnife binding for TerminalValidateCodeGetActivity. The constructor assigns four views by
 * id to the activity's fields and fails on a view that is missing or of the wrong type. unbind
 * nulls them once and throws on any further call.
 */
package com.hikvision.hikconnect.accountmgt.terminalbind;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class TerminalValidateCodeGetActivity_ViewBinding implements Unbinder {
    private TerminalValidateCodeGetActivity target;

    /**
     * The description strings name each field, so a failed lookup reports which binding broke.
     */
    public TerminalValidateCodeGetActivity_ViewBinding(TerminalValidateCodeGetActivity terminalValidateCodeGetActivity, View view) {
        this.target = terminalValidateCodeGetActivity;
        terminalValidateCodeGetActivity.mTitleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        terminalValidateCodeGetActivity.validateHintTv = Utils.findRequiredViewAsType(view, R.id.validate_hint_tv, "field 'validateHintTv'", TextView.class);
        terminalValidateCodeGetActivity.validateCodeTv = Utils.findRequiredViewAsType(view, R.id.terminal_bind_phoneOrMail, "field 'validateCodeTv'", TextView.class);
        terminalValidateCodeGetActivity.validateNextTv = Utils.findRequiredViewAsType(view, R.id.terminal_validate_next, "field 'validateNextTv'", TextView.class);
    }

    @Override
    public final void unbind() {
        TerminalValidateCodeGetActivity terminalValidateCodeGetActivity = this.target;
        // Clearing the target first means that only the first unbind nulls the fields. Later calls
        // reach the exception.
        if (terminalValidateCodeGetActivity != null) {
            this.target = null;
            terminalValidateCodeGetActivity.mTitleBar = null;
            terminalValidateCodeGetActivity.validateHintTv = null;
            terminalValidateCodeGetActivity.validateCodeTv = null;
            terminalValidateCodeGetActivity.validateNextTv = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
