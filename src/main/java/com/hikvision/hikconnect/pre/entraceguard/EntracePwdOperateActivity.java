/*
 * Runs the door password screen. The verify section comes first, and its button sends the typed
 * old password to the presenter; onVerifySuccess swaps in the password section. Save and the
 * enable check box both go through setPassword, which keeps the value in pending so that
 * onPwdEnableSuccess can store and show it. Mode 1 skips the check with the password the intent
 * brings. After each result the check box is set again from presenter.isPwdEnabled.
 */
package com.hikvision.hikconnect.pre.entraceguard;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;

import unnamed.DeviceInfoManager;
import unnamed.EntracePwdOperatePresenter;

/**
 * The door password of a door station (serial in {@link EntraceGuardMainActivity#EXTRA_DEVICE_ID}):
 * the current password is checked first, unless {@link #EXTRA_ENTRACE_PWD_MODE} 1 brings one already
 * checked ({@link #EXTRA_OLD_SAFE_PWD}); then it is shown, a new one can be set, and the switch turns
 * it off (or on again with the new password typed).
 */
public class EntracePwdOperateActivity extends RootActivity implements EntracePwdOperateContract.View {

    public static final String EXTRA_OLD_SAFE_PWD = "com.videogo.EXTRA_OLD_SAFE_PWD";
    public static final String EXTRA_ENTRACE_PWD_MODE = "com.videogo.EXTRA_ENTRACE_PWD_MODE";

    private EntracePwdOperatePresenter presenter;
    private EditText newPasswordView;
    private CheckBox enableView;
    /** The password being set, shown once the device takes it. */
    private String pending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entrace_pwd_operate_page);
        presenter = new EntracePwdOperatePresenter(this, DeviceInfoManager.getInstance()
                .getDeviceInfoEx(getIntent().getStringExtra(EntraceGuardMainActivity.EXTRA_DEVICE_ID)), this);
        newPasswordView = (EditText) findViewById(R.id.new_pwd_et);
        enableView = (CheckBox) findViewById(R.id.pwd_enable_cb);
        // Hidden until the password is checked; onVerifySuccess shows it.
        findViewById(R.id.pwd_layout).setVisibility(View.GONE);
        findViewById(R.id.verify_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The waiting dialog stays up until the presenter calls hideLoading.
                showWaitingDialog();
                presenter.verifyPassword(((EditText) findViewById(R.id.old_pwd_et)).getText().toString());
            }
        });
        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPassword(newPasswordView.getText().toString());
            }
        });
        enableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the password is on, the click asks to turn it off with an empty password;
                // when it is off, it turns it on with the typed new one.
                setPassword(presenter.isPwdEnabled() ? "" : newPasswordView.getText().toString());
            }
        });
        if (getIntent().getIntExtra(EXTRA_ENTRACE_PWD_MODE, 0) == 1) {
            // The given password is set straight on the presenter, with verified set to 1, in
            // place of a verifyPassword call.
            presenter.password = getIntent().getStringExtra(EXTRA_OLD_SAFE_PWD);
            presenter.verified = 1;
            onVerifySuccess();
            showPassword(presenter.password);
        }
    }

    private void setPassword(String password) {
        // An empty password is refused unless it is the switch turning an enabled password off.
        // When enabled and the box is clicked to unchecked, it passes. Save with an empty field
        // while enabled finds the box checked and is refused. With the password off, an empty one
        // is always refused.
        if (password.isEmpty() && (!presenter.isPwdEnabled() || enableView.isChecked())) {
            // This undoes the box's own toggle, since a click changes the box before this listener
            // runs.
            enableView.setChecked(presenter.isPwdEnabled());
            showToast(R.string.entrace_pwd_empty);
            return;
        }
        // Kept until onPwdEnableSuccess, which gets no value of its own to show.
        pending = password;
        showWaitingDialog();
        presenter.setPassword(password);
    }

    @Override
    public void onVerifySuccess() {
        findViewById(R.id.verify_layout).setVisibility(View.GONE);
        findViewById(R.id.pwd_layout).setVisibility(View.VISIBLE);
        enableView.setChecked(presenter.isPwdEnabled());
    }

    @Override
    public void showPassword(String password) {
        ((TextView) findViewById(R.id.pwd_tv)).setText(password);
    }

    @Override
    public void showVerifyError(int errorCode) {
        showToast(R.string.entrace_pwd_verify_fail, errorCode);
    }

    @Override
    public void onPwdEnableSuccess() {
        // The new value becomes the checked password, so a later change sends it as the old one.
        presenter.password = pending;
        showPassword(pending);
        newPasswordView.setText("");
        enableView.setChecked(presenter.isPwdEnabled());
        showToast(R.string.entrace_pwd_set_success);
    }

    @Override
    public void onPwdEnableFail() {
        enableView.setChecked(presenter.isPwdEnabled());
        showToast(R.string.entrace_pwd_set_fail);
    }

    @Override
    public void hideLoading() {
        dismissWaitingDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }
}
