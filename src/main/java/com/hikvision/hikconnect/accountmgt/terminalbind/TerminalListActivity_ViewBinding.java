/*
 * ButterKnife binding for TerminalListActivity. The constructor finds each annotated view by its
 * id and assigns it to the matching field on the activity. A view that is missing or of the wrong
 * type makes the lookup fail, and the description string names the field. unbind clears those
 * fields and the target, so a second call throws.
 */
package com.hikvision.hikconnect.accountmgt.terminalbind;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import butterknife.internal.Utils;

public class TerminalListActivity_ViewBinding implements Unbinder {
    private TerminalListActivity target;

    /**
     * The target is stored only so that unbind can clear the same activity's fields later.
     */
    public TerminalListActivity_ViewBinding(TerminalListActivity terminalListActivity, View view) {
        this.target = terminalListActivity;
        terminalListActivity.mTitleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        terminalListActivity.mDatalayout = Utils.findRequiredViewAsType(view, R.id.have_data_ll, "field 'mDatalayout'", LinearLayout.class);
        terminalListActivity.mNoDataLayout = Utils.findRequiredViewAsType(view, R.id.retry_layout, "field 'mNoDataLayout'", RelativeLayout.class);
        terminalListActivity.mRetryImageview = Utils.findRequiredViewAsType(view, R.id.retry_iv, "field 'mRetryImageview'", ImageView.class);
        terminalListActivity.mTerminalDeviceCountTv = Utils.findRequiredViewAsType(view, R.id.terminal_device_count_tv, "field 'mTerminalDeviceCountTv'", TextView.class);
        terminalListActivity.mTerminalDeviceDeleteTv = Utils.findRequiredViewAsType(view, R.id.terminal_device_delete_tv, "field 'mTerminalDeviceDeleteTv'", TextView.class);
        terminalListActivity.mTerminalDeviceListview = Utils.findRequiredViewAsType(view, R.id.terminal_device_list, "field 'mTerminalDeviceListview'", PullToRefreshListView.class);
    }

    @Override
    public final void unbind() {
        TerminalListActivity terminalListActivity = this.target;
        // The target is cleared first, so it is non-null only until the first unbind and any later
        // call reaches the exception.
        if (terminalListActivity != null) {
            this.target = null;
            terminalListActivity.mTitleBar = null;
            terminalListActivity.mDatalayout = null;
            terminalListActivity.mNoDataLayout = null;
            terminalListActivity.mRetryImageview = null;
            terminalListActivity.mTerminalDeviceCountTv = null;
            terminalListActivity.mTerminalDeviceDeleteTv = null;
            terminalListActivity.mTerminalDeviceListview = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
