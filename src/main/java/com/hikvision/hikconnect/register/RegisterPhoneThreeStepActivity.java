/*
 * Final step of phone registration. The password typed here goes to the presenter's register call
 * with the "phone", "region" and "verCode" extras gathered by the earlier steps. Success toasts
 * and finishes this screen. Failure toasts with the code and leaves the screen open for another
 * try. The presenter is released in onDestroy.
 */
package com.hikvision.hikconnect.register;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.hikvision.hikconnect.pre.register.registerforphone.RegisterPhoneThreeStepContract;

import unnamed.RegisterPhoneThreeStepPresenter;

/**
 * Registering by phone, step three: the password. The account is made with the checked code and
 * the screen closes, back to the login screen.
 */
public class RegisterPhoneThreeStepActivity extends BaseActivity
        implements RegisterPhoneThreeStepContract.View, View.OnClickListener {

    private RegisterPhoneThreeStepPresenter presenter;
    private EditText passwordEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_input_page);
        passwordEt = (EditText) findViewById(R.id.password_et);
        findViewById(R.id.next_btn).setOnClickListener(this);
        presenter = new RegisterPhoneThreeStepPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // The extras are read from the intent at click time. Unlike the other steps' fields, the
        // password is not trimmed, so surrounding spaces count as part of it.
        presenter.register(getIntent().getStringExtra("phone"), getIntent().getStringExtra("region"),
                getIntent().getStringExtra("verCode"), passwordEt.getText().toString());
    }

    @Override
    public void onSuccess() {
        showToast(R.string.register_success);
        // Finishing only on success keeps the typed password on screen after a failed attempt.
        finish();
    }

    @Override
    public void showError(int errorCode) {
        showToast(R.string.register_fail, errorCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }
}
