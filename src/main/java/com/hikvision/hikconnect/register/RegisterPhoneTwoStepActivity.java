/*
 * Phone code-check step where one view serves two presenter actions. The re-send link calls
 * getVerCode with the phone and region kept from the intent, and the next button calls
 * validateCode with the typed code. Each action answers through its own callback pair: onSuccess
 * and showError for sending, onVerifySuccess and showVerifyError for checking. A passed check
 * forwards the intent's extras plus "verCode" to step three.
 */
package com.hikvision.hikconnect.register;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.hikvision.hikconnect.pre.register.registerforphone.RegisterPhoneTwoStepContract;

import unnamed.RegisterPhoneTwoStepPresenter;

/**
 * Registering by phone, step two: the code sent to "phone" is checked (it can be sent again);
 * step three then opens with the code as extra "verCode".
 */
public class RegisterPhoneTwoStepActivity extends BaseActivity
        implements RegisterPhoneTwoStepContract.View, View.OnClickListener {

    private RegisterPhoneTwoStepPresenter presenter;
    private EditText codeEt;
    /**
     * Phone and region are read once in onCreate, so re-sending the code reuses them without
     * reading the intent again.
     */
    private String phone;
    private String region;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_code_page);
        phone = getIntent().getStringExtra("phone");
        region = getIntent().getStringExtra("region");
        codeEt = (EditText) findViewById(R.id.verify_code_et);
        View regetCodeTv = findViewById(R.id.reget_verify_code_tv);
        // The shared code layout's re-send link is shown here; the e-mail step leaves it
        // untouched.
        regetCodeTv.setVisibility(View.VISIBLE);
        regetCodeTv.setOnClickListener(this);
        findViewById(R.id.next_btn).setOnClickListener(this);
        presenter = new RegisterPhoneTwoStepPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // Only the re-send link and the next button use this listener, so any other id means next.
        if (v.getId() == R.id.reget_verify_code_tv) {
            presenter.getVerCode(phone, region);
        } else {
            presenter.validateCode(codeEt.getText().toString().trim(), region);
        }
    }

    @Override
    public void onSuccess() {
        // A re-sent code only toasts; the user stays here to type the new code.
        showToast(R.string.verify_code_sent);
    }

    @Override
    public void showError(int errorCode) {
        showToast(R.string.get_security_code_fail, errorCode);
    }

    @Override
    public void onVerifySuccess() {
        Bundle extras = getIntent().getExtras();
        extras.putString("verCode", codeEt.getText().toString().trim());
        launchActivity(RegisterPhoneThreeStepActivity.class, extras, true);
    }

    @Override
    public void showVerifyError(int errorCode) {
        // Same mapping as in the e-mail step: 101011 gives the incorrect-code message, anything
        // else the generic check failure.
        showToast(errorCode == 101011 ? R.string.register_verify_code_is_incorrect : R.string.verify_code_check_fail,
                errorCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }
}
