package com.hikvision.hikconnect.devicelist;

/**
 * Remote configuration of a device on the LAN (serial in device_id), started for result by the port
 * mapping screen: logs in to the device with the saved login as {@link InventControlActivity} does,
 * and answers RESULT_OK once the device took it.
 */
public class HikDeviceConfigActivity extends InventControlActivity {

    @Override
    void onLoggedIn() {
        setResult(RESULT_OK);
    }
}
