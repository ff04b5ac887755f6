/*
 * Shows the masked phone number or email that will receive a validation code. After the user
 * confirms, it requests the code for the current account and opens
 * TerminalValidateCompleteActivity. The contact comes from TerminalBindCache: the over-limit
 * response when present, otherwise the accountName and terminalSign stored by the list screen's
 * dialog. The validate_is_bind extra selects request type 0 for bind and 1 otherwise. Any
 * TerminalEvent closes this screen.
 */
package com.hikvision.hikconnect.accountmgt.terminalbind;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.videogo.util.MD5Util;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.account.terminalbind.ITerminalBindBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.Subscriber;

import unnamed.AccountManager;
import unnamed.TerminalBindCache;
import unnamed.TerminalEvent;

public class TerminalValidateCodeGetActivity extends BaseActivity {
    /**
     * Read from the validate_is_bind extra. true sends request type 0 and false sends type 1.
     */
    boolean isBindValidate;
    /**
     * Set only when the contact type is "PHONE". It picks the dialog wording and is passed on as
     * the PHONE extra.
     */
    boolean isPhone;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    private String contactType;
    private String contactValue;
    AccountManager userInfo;
    ITerminalBindBiz bindBiz;
    @BindView(R.id.terminal_bind_phoneOrMail)
    TextView validateCodeTv;
    @BindView(R.id.validate_hint_tv)
    TextView validateHintTv;
    @BindView(R.id.terminal_validate_next)
    TextView validateNextTv;
    private TerminalBindCache terminalState;

    /**
     * Asks the user to confirm before the code is sent, with phone or email wording chosen by
     * isPhone.
     */
    private void showValidateDialog() {
        new AlertDialog.Builder(this)
                .setMessage(this.isPhone ? getResources().getString(R.string.terminal_validate_dialog_phone_hint)
                        : getResources().getString(R.string.terminal_validate_dialog_mail_hint))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        AccountManager account = TerminalValidateCodeGetActivity.this.userInfo;
                        boolean isBind = TerminalValidateCodeGetActivity.this.isBindValidate;
                        // Being logged in only adds a debug log of the parameters. Both branches
                        // send the same request.
                        if (AccountManager.isLoggedIn()) {
                            LogUtil.debugLog("TerminalValidateCodeGet",
                                    new StringBuilder("参数：").append(account.userName)
                                            .append("mVaildateIsBind").append(isBind ? 0 : 1).toString());
                            requestValidateCode(account.userName, account.getPassword(), isBind ? 0 : 1);
                        } else {
                            requestValidateCode(account.userName, account.getPassword(), isBind ? 0 : 1);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /**
     * Sends the account name, the MD5 of the password and the type. A waiting dialog covers the
     * request and is dismissed on either result.
     */
    private void requestValidateCode(String userName, String password, int type) {
        showWaitingDialog();
        Observable observable = this.bindBiz.terminalBindValidateByPhoneOrEmail(userName, MD5Util.md5(password), type)
                .compose(Utils.applySchedulers());
        observable.subscribe(new Subscriber() {
            @Override
            public final void onNext(Object o) {
                if (isWaitingDialogShowing()) {
                    dismissWaitingDialog();
                }
                // On success the completion screen opens with the PHONE flag, so it can match the
                // contact kind.
                Intent intent = new Intent(TerminalValidateCodeGetActivity.this, TerminalValidateCompleteActivity.class);
                intent.putExtra("PHONE", TerminalValidateCodeGetActivity.this.isPhone);
                TerminalValidateCodeGetActivity.this.startActivity(intent);
            }

            @Override
            public final void onCompleted() {
            }

            @Override
            public final void onError(Throwable e) {
                LogUtil.debugLog("TerminalValidateCodeGet", "e" + e);
                if (isWaitingDialogShowing()) {
                    dismissWaitingDialog();
                }
                // The toast carries the SDK error code when the failure is a
                // VideoGoNetSDKException and 0 for any other error.
                showToast(R.string.get_security_code_fail,
                        e instanceof VideoGoNetSDKException ? ((VideoGoNetSDKException) e).getErrorCode() : 0);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_terminal_vaildate_get_page);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        this.mTitleBar.setTitle(R.string.terminal_manage_hint);
        this.mTitleBar.addBackButton(new TerminalValidateCodeGetBackListener(this));
        this.terminalState = TerminalBindCache.getInstance();
        // An over-limit response in the cache takes precedence over the contact stored by the list
        // screen's dialog.
        if (this.terminalState.overMaxResp != null) {
            this.contactType = this.terminalState.overMaxResp.contact.getType();
            this.contactValue = this.terminalState.overMaxResp.contact.getFuzzyContact();
        } else {
            this.contactType = this.terminalState.accountName;
            this.contactValue = this.terminalState.terminalSign;
        }
        // A missing extra counts as false, which leads to request type 1.
        this.isBindValidate = getIntent().getBooleanExtra("validate_is_bind", false);
        this.bindBiz = BizFactory.create(ITerminalBindBiz.class);
        this.userInfo = AccountManager.getInstance();
        this.validateCodeTv.setText(this.contactValue);
        // Any contact type other than "PHONE" is treated as email.
        if (this.contactType.equals("PHONE")) {
            this.isPhone = true;
            this.validateHintTv.setText(getResources().getText(R.string.terminal_validate_phone_hint));
        } else {
            this.validateHintTv.setText(getResources().getText(R.string.terminal_validate_email_hint));
        }
        this.validateNextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                showValidateDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(TerminalEvent terminalEvent) {
        // Closes on every TerminalEvent, whatever its type.
        finish();
    }
}
