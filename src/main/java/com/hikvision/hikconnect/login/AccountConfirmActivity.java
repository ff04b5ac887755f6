package com.hikvision.hikconnect.login;

import com.videogo.main.RootActivity;

/**
 * Confirms the account after a third-party sign-in that the server did not accept as is.
 * Extra: "com.videogo.EXTRA_LOGIN_OAUTH" (the sign-in token).
 */
public class AccountConfirmActivity extends RootActivity {
}
