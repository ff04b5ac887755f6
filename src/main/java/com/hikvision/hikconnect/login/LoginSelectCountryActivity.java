package com.hikvision.hikconnect.login;

import com.videogo.main.RootActivity;

/**
 * Country picker shown at first start when no server domain is stored.
 */
public class LoginSelectCountryActivity extends RootActivity {
}
