package com.hikvision.hikconnect.register;

import com.videogo.main.RootActivity;

/**
 * First screen of registering: the user picks how to register.
 */
public class RegisterSelectUserType extends RootActivity {
}
