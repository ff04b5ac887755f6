/*
 * Takes the password and asks the presenter to register it with the e-mail, region and
 * verification code passed in the Intent. The presenter answers with onSuccess, which toasts and
 * closes the screen, or with showError, which toasts with the error code.
 */
package com.hikvision.hikconnect.register;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.hikvision.hikconnect.pre.register.registerforemail.RegisterEmailThreeStepContract;

import unnamed.RegisterEmailThreeStepPresenter;

/**
 * Registering by e-mail, step three: the password. The account is made with the checked code and
 * the screen closes, back to the login screen.
 */
public class RegisterEmailThreeStepActivity extends BaseActivity
        implements RegisterEmailThreeStepContract.View, View.OnClickListener {

    private RegisterEmailThreeStepPresenter presenter;
    private EditText passwordEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_input_page);
        passwordEt = (EditText) findViewById(R.id.password_et);
        findViewById(R.id.next_btn).setOnClickListener(this);
        presenter = new RegisterEmailThreeStepPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // Extras are read on each click, and a missing one is passed as null. The password is sent
        // untrimmed, unlike the fields in step one.
        presenter.register(getIntent().getStringExtra("email"), getIntent().getStringExtra("region"),
                getIntent().getStringExtra("verCode"), passwordEt.getText().toString());
    }

    @Override
    public void onSuccess() {
        showToast(R.string.register_success);
        finish();
    }

    @Override
    public void showError(int errorCode) {
        // The error code from the presenter is shown as the message's format argument.
        showToast(R.string.register_fail, errorCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }
}
