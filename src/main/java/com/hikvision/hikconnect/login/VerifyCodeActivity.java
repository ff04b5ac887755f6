package com.hikvision.hikconnect.login;

import com.videogo.main.RootActivity;

/**
 * Verification code step of a login. Extras: "userName"/"account" and "password", plus the notification extras when it was reached from one.
 */
public class VerifyCodeActivity extends RootActivity {
}
