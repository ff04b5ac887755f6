/*
 * Walks the user through changing the account password in three screens: old password, new
 * password, then confirmation. showStep shows one input layout at a time and replaces the
 * title-bar button with one whose click handler checks that field through LocalValidate before
 * moving on. The last step repeats the local checks on all three fields and then, if the network
 * is up, calls the cloud account API on a background pool thread. Every outcome, including local
 * validation errors, is posted as a Message to ResultHandler, which shows the toasts and on
 * success stores the new password and closes the screen.
 */
package com.hikvision.hikconnect.accountmgt;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.mcu.iVMS.ui.component.ClearEditText;
import com.videogo.exception.ExtraException;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalValidate;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;
import com.videogo.util.ValidateUtil;
import com.videogo.widget.TitleBar;

import unnamed.AccountManager;
import unnamed.CloudManager;
import unnamed.DeviceInfoManager;
import unnamed.LoadingDialog;

public class PswSecurityActivity extends RootActivity
{
    /**
     * Non-cancelable loading dialog, shown only while the change request runs; ResultHandler
     * dismisses it both on success (what 0) and on request failure (what 1).
     */
    private LoadingDialog progressDialog = null;
    /**
     * Created in onCreate on the main thread, so messages posted from the background request are
     * handled on the UI thread; sendHandlerMessage and the request runnable post nothing while it
     * is null.
     */
    ResultHandler handler = null;
    private TitleBar titleBar;
    private LinearLayout oldPasswordLayout;
    private LinearLayout newPasswordLayout;
    private LinearLayout confirmPasswordLayout;
    /**
     * Current wizard step, 1 to 3; showStep writes it, and onCreate draws whatever value it holds,
     * which starts at 1.
     */
    private int step = 1;
    protected ClearEditText oldPasswordEt;
    ClearEditText newPasswordEt;
    ClearEditText confirmPasswordEt;
    protected String userAccount = null;
    protected String userSecret = null;
    LocalValidate localValidator = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Utils.initWindow(getWindow());
        this.handler = new ResultHandler();
        setContentView(R.layout.password_modify_layout);
        this.progressDialog = new LoadingDialog(this);
        this.progressDialog.setCancelable(false);
        this.localValidator = new LocalValidate();
        this.oldPasswordLayout = ((LinearLayout)findViewById(R.id.input_old_pwd_layout));
        this.newPasswordLayout = ((LinearLayout)findViewById(R.id.input_new_pwd_layout));
        this.confirmPasswordLayout = ((LinearLayout)findViewById(R.id.confirm_new_pwd_layout));
        this.oldPasswordEt = ((ClearEditText)findViewById(R.id.input_old_pwd_et));
        this.oldPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });
        this.newPasswordEt = ((ClearEditText)findViewById(R.id.input_new_pwd_et));
        this.newPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });
        this.confirmPasswordEt = ((ClearEditText)findViewById(R.id.confirm_new_pwd_et));
        this.confirmPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });
        this.titleBar = ((TitleBar)findViewById(R.id.title_bar));
        this.titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                finish();
            }
        });
        // Draws the first step; without this call the title bar would have no Next button and no
        // field would get focus.
        showStep(this.step);
    }

    /**
     * Builds one wizard step: it clears the title bar's buttons so only one action button exists,
     * adds that step's button, focuses the step's field and shows only that field's layout. Values
     * other than 1, 2 or 3 match no case and change nothing. Each call attaches a fresh click
     * listener, so returning from step 3 to step 2 rebuilds step 2's button.
     */
    protected void showStep(final int nextStep) {
        switch (nextStep)
        {
            case 1: {
                this.step = 1;
                this.titleBar.buttonLayout.removeAllViews();
                this.titleBar.setTitle(R.string.password_security_txt);
                this.titleBar.addTextButton(getText(R.string.next_button_txt), new View.OnClickListener() {
                    @Override
                    public final void onClick(final View view) {
                        // validateOldPassword trims the text before checking; on failure it has
                        // already queued a what-3 message, so the toast appears and the wizard
                        // stays on step 1.
                        if (validateOldPassword()) {
                            showStep(2);
                        }
                    }
                });
                this.oldPasswordEt.requestFocus();
                this.oldPasswordLayout.setVisibility(View.VISIBLE);
                this.newPasswordLayout.setVisibility(View.GONE);
                this.confirmPasswordLayout.setVisibility(View.GONE);
                break;
            }
            case 2: {
                this.step = 2;
                this.titleBar.setTitle(R.string.password_security_txt);
                this.titleBar.buttonLayout.removeAllViews();
                this.titleBar.addTextButton(getText(R.string.next_button_txt), new View.OnClickListener() {
                    @Override
                    public final void onClick(final View view) {
                        // Only the trimmed new password is checked here; whether it matches the
                        // confirmation is checked in step 3.
                        if (validateNewPassword(newPasswordEt.getText().toString())) {
                            showStep(3);
                        }
                    }
                });
                this.newPasswordEt.requestFocus();
                this.oldPasswordLayout.setVisibility(View.GONE);
                this.newPasswordLayout.setVisibility(View.VISIBLE);
                this.confirmPasswordLayout.setVisibility(View.GONE);
                break;
            }
            case 3: {
                this.step = 3;
                this.titleBar.buttonLayout.removeAllViews();
                this.titleBar.setTitle(R.string.password_security_txt);
                this.titleBar.addTextButton(getText(R.string.complete_txt), new View.OnClickListener() {
                    @Override
                    public final void onClick(final View view) {
                        // The confirmation text first goes through validateNewPassword; if that
                        // fails, the click only queues the what-3 toast and stops.
                        if (validateNewPassword(confirmPasswordEt.getText().toString())) {
                            final String oldPassword = oldPasswordEt.getText().toString();
                            final String newPassword = newPasswordEt.getText().toString();
                            final String confirmPassword = confirmPasswordEt.getText().toString();
                            // These rules test the untrimmed field text, unlike
                            // validateNewPassword, and show their toasts directly instead of
                            // through the handler. Only the first failing rule applies: "ab1c2"
                            // has length 5, so it stops at password_too_short before the digit and
                            // letter checks run.
                            boolean isValidate = true;
                            if ("".equals(newPassword)) {
                                showToast(R.string.password_is_null);
                                isValidate = false;
                            }
                            else if (newPassword.length() < 6) {
                                showToast(R.string.password_too_short);
                                isValidate = false;
                            }
                            else if (ValidateUtil.isSameCharacters(newPassword)) {
                                showToast(R.string.password_same_character);
                                isValidate = false;
                            }
                            else if (ValidateUtil.isAllDigits(newPassword)) {
                                showToast(R.string.pwd_all_digit);
                                isValidate = false;
                            }
                            else if (ValidateUtil.isAllLetters(newPassword)) {
                                showToast(R.string.pwd_all_letter);
                                isValidate = false;
                            }
                            // The old and new passwords are checked again, and the confirmation
                            // must be non-empty and equal to the new password. Each failure throws
                            // ExtraException whose code picks both the toast and the field to
                            // focus. For example, new "abc123" with confirmation "abc124" throws
                            // 410018.
                            if (isValidate) {
                                try {
                                    LocalValidate.checkOldPassword(oldPassword);
                                    LocalValidate.checkNewPassword(newPassword);
                                    if (confirmPassword == null || confirmPassword.equals("")) {
                                        LogUtil.debugLog("LocalValidate", "loaclValidateModifyPsw->comfirm password is null");
                                        throw new ExtraException("comfirm password is null", 410017);
                                    }
                                    if (!confirmPassword.equals(newPassword)) {
                                        LogUtil.debugLog("LocalValidate", "loaclValidateModifyPsw->passwords not equals");
                                        throw new ExtraException("passwords not equals", 410018);
                                    }
                                }
                                catch (ExtraException e) {
                                    // Every branch of the switch below returns, so a local failure
                                    // never reaches the network request. Codes 410007 to 410010 go
                                    // to the old-password field, 410012 to 410015 to the new one,
                                    // and 410017 and 410018 to the confirmation.
                                    LogUtil.debugLog("PswSecurityActivity", "modifyPassword->local validate password fail, errCode:" + e.getErrorCode());
                                    sendHandlerMessage(3, e.getErrorCode());
                                    // move the focus to the field that failed validation
                                    switch (e.getErrorCode()) {
                                        case 410007:
                                        case 410008:
                                        case 410009:
                                        case 410010: {
                                            PswSecurityActivity.this.oldPasswordEt.requestFocus();
                                            // Setting the selection to its own end collapses any
                                            // selected range and leaves the cursor at that end.
                                            PswSecurityActivity.this.oldPasswordEt.setSelection(PswSecurityActivity.this.oldPasswordEt.getSelectionEnd());
                                            return;
                                        }
                                        case 410012:
                                        case 410013:
                                        case 410014:
                                        case 410015: {
                                            PswSecurityActivity.this.focusNewPassword();
                                            return;
                                        }
                                        case 410017:
                                        case 410018: {
                                            confirmPasswordEt.requestFocus();
                                            PswSecurityActivity.this.confirmPasswordEt.setSelection(confirmPasswordEt.getSelectionEnd());
                                            return;
                                        }
                                        default: {
                                            return;
                                        }
                                    }
                                }
                            }
                            // A rule failure above sends the user back to step 2 with the cursor
                            // in the new-password field; the old password and the confirmation
                            // keep their text.
                            if (!isValidate) {
                                showStep(2);
                                focusNewPassword();
                            }
                            else if (!ConnectionDetector.isNetworkAvailable(PswSecurityActivity.this)) {
                                showToast(R.string.modify_password_fail_network_exception);
                            }
                            else {
                                progressDialog.show();
                                // changePassword runs off the main thread, and its result comes
                                // back only as a handler message, what 0 or 1, never by touching
                                // views here. Only VideoGoNetSDKException is caught, and its error
                                // code travels in arg1.
                                ThreadManager.getBackgroundPool().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            CloudManager.getInstance().accountApi.changePassword(oldPassword, newPassword);
                                            if (handler != null) {
                                                Message msg = Message.obtain();
                                                msg.what = 0;
                                                handler.sendMessage(msg);
                                            }
                                        }
                                        catch (VideoGoNetSDKException e) {
                                            LogUtil.debugLog("PswSecurityActivity", "modifyPassword->modify password fail, errCode:" + e.getErrorCode());
                                            sendHandlerMessage(1, e.getErrorCode());
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
                this.confirmPasswordEt.requestFocus();
                this.oldPasswordLayout.setVisibility(View.GONE);
                this.newPasswordLayout.setVisibility(View.GONE);
                this.confirmPasswordLayout.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Runs LocalValidate.checkNewPassword on the trimmed text. On failure it queues a what-3
     * message carrying the error code and returns false, so the caller only decides whether to
     * advance.
     */
    private boolean validateNewPassword(final String password) {
        boolean isPass = true;
        try {
            LocalValidate.checkNewPassword(password.trim());
        }
        catch (ExtraException e) {
            LogUtil.debugLog("PswSecurityActivity", "validateUser-> local validate password fail, error code:" + e.getErrorCode());
            sendHandlerMessage(3, e.getErrorCode());
            isPass = false;
        }
        return isPass;
    }

    /**
     * Same pattern as validateNewPassword, applied to the trimmed text of the old-password field.
     */
    private boolean validateOldPassword() {
        boolean isPass = true;
        try {
            LocalValidate.checkOldPassword(this.oldPasswordEt.getText().toString().trim());
        }
        catch (ExtraException e) {
            LogUtil.debugLog("PswSecurityActivity", "validateUser-> local validate password fail, error code:" + e.getErrorCode());
            sendHandlerMessage(3, e.getErrorCode());
            isPass = false;
        }
        return isPass;
    }

    /**
     * Used when the step-3 checks reject the new password, both for LocalValidate codes and after
     * returning to step 2.
     */
    private void focusNewPassword() {
        this.newPasswordEt.requestFocus();
        this.newPasswordEt.setSelection(this.newPasswordEt.getSelectionEnd());
    }

    /**
     * Single path for reporting results: type becomes what (0, 1 or 3) and errCode becomes arg1.
     * It can be called from the background thread because sendMessage only queues the message, and
     * handling happens on the thread that created the handler.
     */
    final void sendHandlerMessage(final int type, final int errCode) {
        if (this.handler != null) {
            final Message msg = Message.obtain();
            msg.what = type;
            msg.arg1 = errCode;
            this.handler.sendMessage(msg);
        }
    }

    /**
     * Closes with no enter animation and R.anim.fade_down as the exit animation, for both the back
     * button and the success path.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_down);
    }

    // what: 0 password changed, 1 request failed, 3 local validation failed
    final class ResultHandler extends Handler
    {
        @Override
        public final void handleMessage(final Message msg) {
            switch (msg.what) {
                // Reads the new password from the field at the time the message is handled. It
                // stores that password in AccountManager if an instance exists, then resets
                // DeviceInfoManager before dismissing the dialog and closing the screen.
                case 0: {
                    HikStat.onEvent(PswSecurityActivity.this, HikAction.AM_modPsd_confirm);
                    final String newPassword = PswSecurityActivity.this.newPasswordEt.getText().toString();
                    final AccountManager accountManager = AccountManager.getInstance();
                    if (accountManager != null) {
                        accountManager.setPassword(newPassword);
                    }
                    DeviceInfoManager.getInstance().reset();
                    PswSecurityActivity.this.progressDialog.dismiss();
                    PswSecurityActivity.this.showToast(R.string.modify_password_success);
                    PswSecurityActivity.this.finish();
                    break;
                }
                // The nested switch handles only what 1 and 3; any other what value is ignored.
                default: {
                    switch (msg.what) {
                        // Request failure: the dialog is dismissed first because it was shown
                        // before the request started. Codes 99997 and 106002 hand off to
                        // ActivityUtils instead of showing a toast.
                        case 1: {
                            PswSecurityActivity.this.progressDialog.dismiss();
                            switch (msg.arg1) {
                                case 99997: {
                                    ActivityUtils.handleSessionException(PswSecurityActivity.this);
                                    break;
                                }
                                case 106002: {
                                    ActivityUtils.goToHardwareVerify(PswSecurityActivity.this, null);
                                    break;
                                }
                                // 410010 also appears in the what-3 branch below with a different
                                // message; only the what value decides which branch runs.
                                case 101014:
                                case 410010: {
                                    PswSecurityActivity.this.showToast(R.string.old_password_error);
                                    break;
                                }
                                case 99991: {
                                    PswSecurityActivity.this.showToast(R.string.modify_password_fail_network_exception);
                                    break;
                                }
                                case 99999: {
                                    PswSecurityActivity.this.showToast(R.string.modify_password_fail_server_exception);
                                    break;
                                }
                                // Unlisted server codes are passed along with the generic
                                // server-failure message and are also logged.
                                default: {
                                    PswSecurityActivity.this.showToast(R.string.modify_password_fail_server_exception, msg.arg1);
                                    LogUtil.debugLog("PswSecurityActivity", "handleLoginFail->unknown error, errCode:" + msg.arg1);
                                    break;
                                }
                            }
                            break;
                        }
                        // Local validation failures; nothing is dismissed here because no dialog
                        // was shown before these checks.
                        case 3: {
                            switch (msg.arg1) {
                                case 410007: {
                                    PswSecurityActivity.this.showToast(R.string.old_password_is_null);
                                    break;
                                }
                                case 410008: {
                                    PswSecurityActivity.this.showToast(R.string.old_password_too_short);
                                    break;
                                }
                                case 410009: {
                                    PswSecurityActivity.this.showToast(R.string.old_password_too_long);
                                    break;
                                }
                                case 410010: {
                                    PswSecurityActivity.this.showToast(R.string.old_password_same_character);
                                    break;
                                }
                                case 410012: {
                                    PswSecurityActivity.this.showToast(R.string.new_password_is_null);
                                    break;
                                }
                                case 410013: {
                                    PswSecurityActivity.this.showToast(R.string.new_password_too_short);
                                    break;
                                }
                                case 410014: {
                                    PswSecurityActivity.this.showToast(R.string.new_password_too_long);
                                    break;
                                }
                                case 410015: {
                                    PswSecurityActivity.this.showToast(R.string.new_password_same_character);
                                    break;
                                }
                                case 410017: {
                                    PswSecurityActivity.this.showToast(R.string.confirm_password_is_null);
                                    break;
                                }
                                case 410018: {
                                    PswSecurityActivity.this.showToast(R.string.password_no_equals);
                                    break;
                                }
                                default: {
                                    PswSecurityActivity.this.showToast(R.string.modify_password_fail_server_exception, msg.arg1);
                                    LogUtil.debugLog("PswSecurityActivity", "handleLoginFail->unknown error, errCode:" + msg.arg1);
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    break;
                }
            }
        }
    }
}
