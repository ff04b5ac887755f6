package com.hikvision.hikconnect.password;

import android.os.Bundle;

import com.hikvision.hikconnect.accountmgt.PswSecurityActivity;

import unnamed.AccountManager;

/**
 * Password of an account created by invitation, opened by the main tab after such a login: the change-password
 * screen's new password and confirmation steps, with the invitation's password (the one logged in with) as the
 * old one. The new password is kept for the next start.
 */
public class ResetPassWordActivity extends PswSecurityActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        oldPasswordEt.setText(AccountManager.getInstance().getPassword());
        showStep(2);
    }
}
