/*
 * Sets the new password and then opens the welcome screen that logs in with it. The sendId, type
 * and verCode extras come from step two, which passes on step one's extras and adds the checked
 * code. They go to the presenter together with the typed password. On success, the account, the
 * region and that same password are handed on for the login.
 */
package com.hikvision.hikconnect.password;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.hikvision.hikconnect.pre.password.RetrievePwdStepThreeContract;

import unnamed.RetrievePwdStepThreePresenter;

/**
 * Third step of retrieving a password: the new password, set with the checked code. The welcome
 * screen then opens with extras "account", "region" and "password" to log in with it.
 */
public class RetrievePwdStepThree extends BaseActivity
        implements RetrievePwdStepThreeContract.View, View.OnClickListener {

    private RetrievePwdStepThreePresenter presenter;
    private EditText passwordEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_input_page);
        passwordEt = (EditText) findViewById(R.id.password_et);
        findViewById(R.id.next_btn).setOnClickListener(this);
        presenter = new RetrievePwdStepThreePresenter(this);
    }

    @Override
    public void onClick(View v) {
        // The password is not trimmed, unlike the fields of the earlier steps, so spaces are kept.
        // The type falls back to 2, as in step one.
        presenter.resetPassword(getIntent().getStringExtra("sendId"), passwordEt.getText().toString(),
                String.valueOf(getIntent().getIntExtra("type", 2)), getIntent().getStringExtra("verCode"));
    }

    @Override
    public void onSuccess() {
        Bundle extras = new Bundle();
        extras.putString("account", getIntent().getStringExtra("account"));
        extras.putString("region", getIntent().getStringExtra("region"));
        // This is the same untrimmed text that was sent in resetPassword, so the login uses
        // exactly the password that was set.
        extras.putString("password", passwordEt.getText().toString());
        launchActivity(RetrieveSuccessWelcomeActivity.class, extras, true);
    }

    @Override
    public void showError(int errorCode) {
        showToast(R.string.reset_password_fail, errorCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }
}
