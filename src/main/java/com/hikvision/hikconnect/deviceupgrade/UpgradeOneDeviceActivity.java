package com.hikvision.hikconnect.deviceupgrade;

import com.videogo.main.RootActivity;

/** Upgrades one device's firmware. */
public class UpgradeOneDeviceActivity extends RootActivity {
}
