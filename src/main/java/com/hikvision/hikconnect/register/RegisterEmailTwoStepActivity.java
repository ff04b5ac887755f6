/*
 * Second step of e-mail registration, acting as the view for its presenter. The next button sends
 * the trimmed code and the launching intent's "region" extra to validateCode. The presenter
 * answers through onSuccess or showError. On success the incoming extras are passed on with the
 * code added, so step three gets everything step two received. The presenter is built in onCreate
 * and released in onDestroy.
 */
package com.hikvision.hikconnect.register;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.hikvision.hikconnect.pre.register.registerforemail.RegisterEmailTwoStepContract;

import unnamed.RegisterEmailTwoStepPresenter;

/**
 * Registering by e-mail, step two: the code sent to "email" is checked; step three then opens with
 * the code as extra "verCode".
 */
public class RegisterEmailTwoStepActivity extends BaseActivity
        implements RegisterEmailTwoStepContract.View, View.OnClickListener {

    private RegisterEmailTwoStepPresenter presenter;
    private EditText codeEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_code_page);
        codeEt = (EditText) findViewById(R.id.verify_code_et);
        findViewById(R.id.next_btn).setOnClickListener(this);
        presenter = new RegisterEmailTwoStepPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // Trimming keeps stray spaces around the typed code from failing the check.
        presenter.validateCode(codeEt.getText().toString().trim(), getIntent().getStringExtra("region"));
    }

    @Override
    public void onSuccess() {
        Bundle extras = getIntent().getExtras();
        // This relies on the launching intent carrying extras. Adding "verCode" keeps every
        // earlier extra for step three.
        extras.putString("verCode", codeEt.getText().toString().trim());
        launchActivity(RegisterEmailThreeStepActivity.class, extras, true);
    }

    @Override
    public void showError(int errorCode) {
        // Error code 101011 picks the incorrect-code message and any other code the generic check
        // failure. Both toasts are given the code.
        showToast(errorCode == 101011 ? R.string.register_verify_code_is_incorrect : R.string.verify_code_check_fail,
                errorCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }
}
