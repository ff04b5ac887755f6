/*
 * Checks the code that step one had sent and then opens step three. The typed code and the region
 * extra go to the presenter. On success, every extra this screen received is passed on, with the
 * checked code added as "verCode".
 */
package com.hikvision.hikconnect.password;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.hikvision.hikconnect.pre.password.RetrievePwdStepTwoContract;

import unnamed.RetrievePwdStepTwoPresenter;

/**
 * Second step of retrieving a password: the code sent in step one is checked; step three then
 * opens with it as extra "verCode".
 */
public class RetrievePwdStepTwo extends BaseActivity implements RetrievePwdStepTwoContract.View, View.OnClickListener {

    private RetrievePwdStepTwoPresenter presenter;
    private EditText codeEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_code_page);
        codeEt = (EditText) findViewById(R.id.verify_code_et);
        findViewById(R.id.next_btn).setOnClickListener(this);
        presenter = new RetrievePwdStepTwoPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // The trimmed code is checked against the region only; the account stays in the extras for
        // later steps.
        presenter.validateCode(codeEt.getText().toString().trim(), getIntent().getStringExtra("region"));
    }

    @Override
    public void onSuccess() {
        // Reusing the incoming extras carries type, account, region and sendId on to step three
        // without copying each one.
        Bundle extras = getIntent().getExtras();
        extras.putString("verCode", codeEt.getText().toString().trim());
        launchActivity(RetrievePwdStepThree.class, extras, true);
    }

    @Override
    public void showError(int errorCode) {
        // Error code 101011 gets the incorrect-code message and any other code gets the general
        // check-failed message; both toasts show the code.
        showToast(errorCode == 101011 ? R.string.register_verify_code_is_incorrect : R.string.verify_code_check_fail,
                errorCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }
}
