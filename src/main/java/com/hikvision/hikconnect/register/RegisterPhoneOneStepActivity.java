/*
 * First step of phone registration, acting as the view for its presenter. The region field is
 * pre-filled and the number field gets a hint. The next button passes both trimmed values to
 * getVerCode. The presenter reports back through onSuccess, when a code was sent, or showError.
 * The presenter lives from onCreate to onDestroy, where it is released.
 */
package com.hikvision.hikconnect.register;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.hikvision.hikconnect.pre.register.registerforphone.RegisterPhoneOneStepContract;

import unnamed.AppSettings;
import unnamed.RegisterPhoneOneStepPresenter;

/**
 * Registering by phone, step one: the number and its region code. Once a code was sent to it,
 * step two opens with extras "phone" and "region".
 */
public class RegisterPhoneOneStepActivity extends BaseActivity
        implements RegisterPhoneOneStepContract.View, View.OnClickListener {

    private RegisterPhoneOneStepPresenter presenter;
    private EditText regionEt;
    private EditText phoneEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_input_page);
        regionEt = (EditText) findViewById(R.id.region_et);
        phoneEt = (EditText) findViewById(R.id.account_et);
        // The region starts at the stored default area code, and the user can still edit it.
        regionEt.setText(AppSettings.defaultAreaCode.get());
        phoneEt.setHint(R.string.register_phone_hint);
        findViewById(R.id.next_btn).setOnClickListener(this);
        presenter = new RegisterPhoneOneStepPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // The order is number first, then region, as getVerCode takes them. Both are trimmed of
        // surrounding spaces.
        presenter.getVerCode(phoneEt.getText().toString().trim(), regionEt.getText().toString().trim());
    }

    @Override
    public void onSuccess() {
        // A fresh bundle is used because no earlier step's extras exist to carry on. The values
        // are read from the fields at the moment success arrives.
        Bundle extras = new Bundle();
        extras.putString("phone", phoneEt.getText().toString().trim());
        extras.putString("region", regionEt.getText().toString().trim());
        launchActivity(RegisterPhoneTwoStepActivity.class, extras, true);
    }

    @Override
    public void showError(int errorCode) {
        // Every failure shows the same get-code-failed message, given the error code.
        showToast(R.string.get_security_code_fail, errorCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }
}
