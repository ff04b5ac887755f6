package com.hikvision.hikconnect.devicemgt.storage;

import com.videogo.main.RootActivity;

/** Shows the device's storage. */
public class StorageStateActivity extends RootActivity {
}
