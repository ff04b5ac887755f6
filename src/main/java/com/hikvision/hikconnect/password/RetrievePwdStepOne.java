package com.hikvision.hikconnect.password;

import com.videogo.main.RootActivity;

/**
 * First step of retrieving a forgotten password. Extras: "com.videogo.EXTRA_FIND_PWD_TYPE"
 * (2 by user name or e-mail, with "username"; 1 by phone, with "region").
 */
public class RetrievePwdStepOne extends RootActivity {
}
