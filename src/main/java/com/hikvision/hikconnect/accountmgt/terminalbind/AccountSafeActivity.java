/*
 * Shows and changes whether terminal binding is switched on for this account. onCreate reads the
 * device's hardware code from AccountManager and, only when online, asks the presenter for the
 * current status. showBindStatus keeps the returned status, sets the switch image and writes
 * isBindTerminal into TerminalBindCache. A tap on the switch requests the opposite state through
 * the presenter's terminalBindBiz, and TerminalBindSubscriber receives the result.
 */
package com.hikvision.hikconnect.accountmgt.terminalbind;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.videogo.pre.model.account.terminalbind.TerminalBindStatusInfo;
import com.videogo.pre.model.account.terminalbind.TerminalBindUserInfo;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import rx.Observable;

import unnamed.AccountManager;
import unnamed.AccountSafePresenter;
import unnamed.TerminalBindCache;
import unnamed.TerminalBindSubscriber;

/**
 * Screen with the terminal-bind switch. The current state is loaded through
 * `AccountSafePresenter`, which calls back through `AccountSafeView`.
 */
public class AccountSafeActivity extends BaseActivity implements View.OnClickListener, AccountSafeContract.AccountSafeView {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.terminal_bind_btn)
    Button mTerminalBindBtn;

    @BindView(R.id.terminal_bind_retry_iv)
    ImageView mTerminalBindRetryIv;

    @BindView(R.id.terminal_manage_layout)
    LinearLayout mTerminalManageLayout;

    /**
     * Hardware code read once in onCreate; the same value is sent by checkBindStatus and by the
     * enable request.
     */
    private String phoneCode;
    /**
     * Null until showBindStatus runs; the switch click ignores taps until then, and
     * toggleTerminalBind requires it to be set.
     */
    private TerminalBindStatusInfo bindStatus;
    private TerminalBindCache bindStateHolder;
    private AccountManager accountManager;
    private AccountSafePresenter presenter2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_safe_page);

        ButterKnife.bind(this);
        // The presenter receives this activity as its view and must exist before checkBindStatus
        // is called below.
        presenter2 = new AccountSafePresenter(this);
        this.accountManager = AccountManager.getInstance();
        this.phoneCode = this.accountManager.getHardwareCode();
        this.bindStateHolder = TerminalBindCache.getInstance();
        LogUtil.debugLog(AccountSafeActivity.class.getSimpleName(), "phoneCOde" + this.phoneCode);
        // When offline no status request is made and bindStatus stays null, so the switch does
        // nothing until the retry icon gets a status.
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            Utils.showToast(this, R.string.offline_warn_text);
        } else {
            LogUtil.debugLog(AccountSafeActivity.class.getSimpleName(), "phoneCode" + this.phoneCode);
            this.presenter2.checkBindStatus(this.phoneCode);
        }
        this.mTerminalManageLayout.setOnClickListener(this);
        this.mTerminalBindRetryIv.setOnClickListener(this);
        this.mTerminalBindBtn.setOnClickListener(this);
        this.mTitleBar.setTitle(R.string.terminal_manage_hint);
        this.mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                finish();
            }
        });
    }

    /**
     * Flips the held switch state locally and swaps the image without any request. An
     * isOpenTerminal of 1 becomes 0 with the off image, and any other value becomes 1 with the on
     * image.
     */
    @Override
    public final void toggleTerminalBind() {
        if (bindStatus.getIsOpenTerminal() == 1) {
            this.bindStatus.setIsOpenTerminal(0);
            this.mTerminalBindBtn.setBackgroundResource(R.drawable.autologin_off);
        } else {
            this.bindStatus.setIsOpenTerminal(1);
            this.mTerminalBindBtn.setBackgroundResource(R.drawable.autologin_on);
        }
    }

    @Override
    public final void showOperationFailed() {
        Utils.showToast(this, R.string.operational_fail);
    }

    @Override
    public final void showValidateDialog(final TerminalBindUserInfo userInfo) {
        LogUtil.debugLog(AccountSafeActivity.class.getSimpleName(), " 验证" + userInfo.getFuzzyContact());
        new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.terminal_manage_dialog_hint))
                .setPositiveButton(R.string.terminal_manage_dialog_positive_text, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface dialog, final int which) {
                        final Intent intent = new Intent(AccountSafeActivity.this, TerminalValidateCodeGetActivity.class);
                        intent.putExtra("validate_is_bind", true);
                        TerminalBindCache.getInstance().accountName = userInfo.getType();
                        TerminalBindCache.getInstance().terminalSign = userInfo.getFuzzyContact();
                        AccountSafeActivity.this.startActivity(intent);
                        AccountSafeActivity.this.bindStateHolder.bindCount = 2;
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialog, final int which) {
            }
        }).create().show();

    }

    @Override
    public final void showStatusFailed() {
        LogUtil.debugLog(AccountSafeActivity.class.getSimpleName(), " 绑定状态获取失败");
        Utils.showToast(this, R.string.offline_warn_text);
    }

    @Override
    public final void showBindStatus(final TerminalBindStatusInfo statusInfo) {
        if (statusInfo.getIsOpenTerminal() == 1) {
            this.mTerminalBindBtn.setBackgroundResource(R.drawable.autologin_on);
        } else {
            this.mTerminalBindBtn.setBackgroundResource(R.drawable.autologin_off);
        }
        this.bindStatus = statusInfo;
        this.bindStateHolder.isBindTerminal = (this.bindStatus.getIsBindTerminal() == 1);

    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.terminal_manage_layout:
                startActivity(new Intent(this, TerminalListActivity.class));
                break;
            case R.id.terminal_bind_retry_iv:
                // Retries the status request without the network check that onCreate makes.
                presenter2.checkBindStatus(phoneCode);
                break;
            case R.id.terminal_bind_btn: {
                if (this.bindStatus == null) {
                    break;
                }
                final AccountSafePresenter presenter = this.presenter2;
                // request the opposite of the current switch state
                final int enable = this.bindStatus.getIsOpenTerminal() == 1 ? 0 : 1;
                // The request is built on the presenter's terminalBindBiz with the schedulers from
                // Utils.applySchedulers. TerminalBindSubscriber is given the presenter so it can
                // report the outcome.
                final Observable task = presenter.terminalBindBiz.enableOneTerminalBindStatus(this.phoneCode, enable)
                        .compose(Utils.applySchedulers());
                task.subscribe(new TerminalBindSubscriber(presenter));
                break;
            }
            default:
                break;
        }
    }


}
