package com.hikvision.hikconnect.password;

import com.videogo.main.RootActivity;

/**
 * Password reset screen for accounts that were created by invitation.
 */
public class ResetPassWordActivity extends RootActivity {
}
