package com.hikvision.hikconnect.pyronix;

import com.videogo.main.RootActivity;

/** Verifies the user of a third-party alarm panel before it is opened (com.videogo.EXTRA_DEVICE_ID). */
public class VerifyUserOneActivity extends RootActivity {
}
