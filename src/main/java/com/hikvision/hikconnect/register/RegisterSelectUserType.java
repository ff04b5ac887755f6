/*
 * Registration entry screen: two buttons share one listener, and each click opens the first step
 * of phone or e-mail registration.
 */
package com.hikvision.hikconnect.register;

import android.os.Bundle;
import android.view.View;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;

/**
 * First screen of registering: the user picks how to register, by phone or by e-mail.
 */
public class RegisterSelectUserType extends RootActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_select_user_type);
        findViewById(R.id.register_by_phone_btn).setOnClickListener(this);
        findViewById(R.id.register_by_email_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any id other than the phone button leads to e-mail. No extras are passed, and the phone
        // first step reads none.
        launchActivity(v.getId() == R.id.register_by_phone_btn ? RegisterPhoneOneStepActivity.class
                : RegisterEmailOneStepActivity.class, null, true);
    }
}
