package com.hikvision.hikconnect.accountmgt.terminalbind;

import android.view.View;

/**
 * Back button of the code request screen: closes the screen. (Not named
 * TerminalValidateCodeGetActivity$2: javac gives that name to the second anonymous class of the
 * activity.)
 */
public final class TerminalValidateCodeGetBackListener implements View.OnClickListener {
    final TerminalValidateCodeGetActivity activity;

    public TerminalValidateCodeGetBackListener(TerminalValidateCodeGetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
