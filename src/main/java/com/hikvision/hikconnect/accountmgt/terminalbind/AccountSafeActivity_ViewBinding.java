/*
 * Fills AccountSafeActivity's four view fields by looking up their ids in the given source view,
 * and sets them to null again on unbind.
 */
package com.hikvision.hikconnect.accountmgt.terminalbind;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class AccountSafeActivity_ViewBinding implements Unbinder {
    private AccountSafeActivity target;

    /**
     * Each field is looked up by view id. The quoted field name is passed to `Utils` along
     * with the id.
     */
    public AccountSafeActivity_ViewBinding(final AccountSafeActivity target, final View source) {
        this.target = target;
        target.mTitleBar = Utils.findOptionalViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mTerminalBindBtn = Utils.findOptionalViewAsType(source, R.id.terminal_bind_btn, "field 'mTerminalBindBtn'", Button.class);
        target.mTerminalBindRetryIv = Utils.findOptionalViewAsType(source, R.id.terminal_bind_retry_iv, "field 'mTerminalBindRetryIv'", ImageView.class);
        target.mTerminalManageLayout = Utils.findOptionalViewAsType(source, R.id.terminal_manage_layout, "field 'mTerminalManageLayout'", LinearLayout.class);
    }

    @Override
    public final void unbind() {
        final AccountSafeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTitleBar = null;
        target.mTerminalBindBtn = null;
        target.mTerminalBindRetryIv = null;
        target.mTerminalManageLayout = null;
    }
}
