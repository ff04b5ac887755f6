/*
 * Collects the account whose password is to be recovered, has the presenter send a code to it, and
 * then opens step two. The type extra (2 if absent) picks the form. Type 1 shows the region field
 * with the passed region filled in. Any other type hides the region field and fills in the passed
 * user name. region() gives "" unless the type is 1, so the id the code goes to is region plus
 * account: for example, region "44" and account "7700" give "447700", and user name "user1" stays
 * "user1".
 */
package com.hikvision.hikconnect.password;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.hikvision.hikconnect.pre.password.RetrievePwdStepOneContract;

import unnamed.RetrievePwdStepOnePresenter;

/**
 * First step of retrieving a forgotten password. Extras: "com.videogo.EXTRA_FIND_PWD_TYPE"
 * (2 by user name or e-mail, with "username"; 1 by phone, with "region"). A code is sent to the
 * account (the phone goes with its region code before it), then step two opens with extras
 * "type", "account", "region" and "sendId".
 */
public class RetrievePwdStepOne extends BaseActivity implements RetrievePwdStepOneContract.View, View.OnClickListener {

    private RetrievePwdStepOnePresenter presenter;
    private int type;
    private EditText regionEt;
    private EditText accountEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_input_page);
        // A missing extra falls back to 2, the user name or e-mail form.
        type = getIntent().getIntExtra("com.videogo.EXTRA_FIND_PWD_TYPE", 2);
        regionEt = (EditText) findViewById(R.id.region_et);
        accountEt = (EditText) findViewById(R.id.account_et);
        if (type == 1) {
            regionEt.setText(getIntent().getStringExtra("region"));
            accountEt.setHint(R.string.register_phone_hint);
        } else {
            regionEt.setVisibility(View.GONE);
            accountEt.setText(getIntent().getStringExtra("username"));
            accountEt.setHint(R.string.login_type_name_hint);
        }
        findViewById(R.id.next_btn).setOnClickListener(this);
        presenter = new RetrievePwdStepOnePresenter(this);
    }

    private String region() {
        // Trimmed on each call; for any type but 1 the hidden field is ignored and "" is used.
        return type == 1 ? regionEt.getText().toString().trim() : "";
    }

    @Override
    public void onClick(View v) {
        // The type goes to the presenter as a string, for example "1" or "2".
        presenter.getVerCode(region() + accountEt.getText().toString().trim(), region(), String.valueOf(type));
    }

    @Override
    public void onSuccess() {
        // onSuccess reads the fields again instead of reusing what onClick sent, so the extras
        // match the request only if the fields are unchanged in between.
        Bundle extras = new Bundle();
        extras.putInt("type", type);
        extras.putString("account", accountEt.getText().toString().trim());
        extras.putString("region", region());
        extras.putString("sendId", region() + accountEt.getText().toString().trim());
        launchActivity(RetrievePwdStepTwo.class, extras, true);
    }

    @Override
    public void showError(int errorCode) {
        showToast(R.string.get_security_code_fail, errorCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter once the activity is torn down, after the superclass's onDestroy.
        presenter.release();
    }
}
