package com.hikvision.hikconnect.accountmgt.terminalbind;

import android.view.View;

/**
 * Back button of the terminal list: closes the screen.
 */
public final class TerminalListActivity$4 implements View.OnClickListener {
    final TerminalListActivity activity;

    public TerminalListActivity$4(TerminalListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
