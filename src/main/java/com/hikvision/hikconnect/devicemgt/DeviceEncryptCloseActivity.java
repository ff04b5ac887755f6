package com.hikvision.hikconnect.devicemgt;

/**
 * Turns off the device's video encryption (serial in "device_id"), opened from the settings page
 * after its confirm: the device's key (its verification code) is given once and the cloud checks it.
 */
public class DeviceEncryptCloseActivity extends DeviceEncryptPasswordActivity {

    @Override
    String getSerial() {
        return getIntent().getStringExtra("device_id");
    }

    @Override
    int getEncrypt() {
        return 0;
    }
}
