/*
 * Collects the e-mail address and region code and asks the presenter for a verification code. The
 * presenter answers with onSuccess, which moves on to step two, or with showError and the server's
 * error code.
 */
package com.hikvision.hikconnect.register;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.hikvision.hikconnect.pre.register.registerforemail.RegisterEmailOneStepContract;

import unnamed.AppSettings;
import unnamed.RegisterEmailOneStepPresenter;

/**
 * Registering by e-mail, step one: the address and the region code. Once a code was sent to it,
 * step two opens with extras "email" and "region".
 */
public class RegisterEmailOneStepActivity extends BaseActivity
        implements RegisterEmailOneStepContract.View, View.OnClickListener {

    private RegisterEmailOneStepPresenter presenter;
    private EditText regionEt;
    private EditText emailEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_input_page);
        regionEt = (EditText) findViewById(R.id.region_et);
        emailEt = (EditText) findViewById(R.id.account_et);
        // The region starts from the saved default area code, and the user can change it.
        regionEt.setText(AppSettings.defaultAreaCode.get());
        emailEt.setHint(R.string.register_email_hint);
        findViewById(R.id.next_btn).setOnClickListener(this);
        presenter = new RegisterEmailOneStepPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // Both fields are trimmed before they are sent.
        presenter.getVerCode(emailEt.getText().toString().trim(), regionEt.getText().toString().trim());
    }

    @Override
    public void onSuccess() {
        // The fields are read again here, so the extras carry what they hold when the code has
        // been sent, not what was typed at the click.
        Bundle extras = new Bundle();
        extras.putString("email", emailEt.getText().toString().trim());
        extras.putString("region", regionEt.getText().toString().trim());
        launchActivity(RegisterEmailTwoStepActivity.class, extras, true);
    }

    @Override
    public void showError(int errorCode) {
        // The error code from the presenter is passed into the message as its format argument.
        showToast(R.string.get_security_code_fail, errorCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }
}
