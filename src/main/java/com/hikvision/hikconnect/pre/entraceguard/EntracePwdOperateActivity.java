package com.hikvision.hikconnect.pre.entraceguard;

import com.videogo.main.RootActivity;

/** Door station: changes the door opening password. */
public class EntracePwdOperateActivity extends RootActivity {
}
