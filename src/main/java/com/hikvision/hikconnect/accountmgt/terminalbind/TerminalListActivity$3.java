package com.hikvision.hikconnect.accountmgt.terminalbind;

import android.view.View;

/**
 * Retry icon of the terminal list: loads the list again.
 */
public final class TerminalListActivity$3 implements View.OnClickListener {
    final TerminalListActivity activity;

    public TerminalListActivity$3(TerminalListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.initData();
    }
}
