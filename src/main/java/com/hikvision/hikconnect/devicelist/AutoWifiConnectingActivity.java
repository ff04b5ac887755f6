package com.hikvision.hikconnect.devicelist;

import android.os.Bundle;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.qrcode.QrCodeCaptureActivity;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;

import unnamed.ActivityRegistry;
import unnamed.AddDeviceSession;
import unnamed.CloudApiClient;
import unnamed.DeviceInfoManager;

/**
 * Step of adding a device: connecting it to the cloud. Waits until the cloud sees the device online;
 * a device being added (its serial and code in {@link AddDeviceSession}) is then added to the account,
 * a listed device (extras "SerialNo", "FromPage" true) is done. Then the steps close.
 */
public class AutoWifiConnectingActivity extends RootActivity {
    private boolean adding;
    private String serial;
    private ConnectTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_wifi_connecting);
        AddDeviceSession session = AddDeviceSession.getInstance();
        adding = !getIntent().getBooleanExtra(ResetIntroduceActivity.EXTRA_FROM_PAGE, false);
        serial = adding ? session.deviceSerial : getIntent().getStringExtra("SerialNo");
        ((TextView) findViewById(R.id.connect_tip_tv)).setText(session.configMode == 1
                ? getString(R.string.auto_wifi_connecting_cable)
                : getString(R.string.auto_wifi_connecting_wifi, getIntent().getStringExtra("SSID")));
        task = new ConnectTask();
        task.execute();
    }

    @Override
    protected void onDestroy() {
        task.cancel();
        super.onDestroy();
    }

    /** Asks the cloud every second until the device is online (and added); the answer that refused the add, else 0. */
    final class ConnectTask extends HikAsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            while (!isCancelled()) {
                try {
                    if (adding) {
                        QrCodeCaptureActivity.addToAccount(serial, AddDeviceSession.getInstance().validateCode);
                        return 0;
                    }
                    DeviceInfoEx device = DeviceInfoManager.getInstance().getDeviceInfoEx(serial);
                    CloudApiClient.getInstance().refreshDeviceStatus(device);
                    if (device.isOnline()) {
                        return 0;
                    }
                } catch (VideoGoNetSDKException e) {
                    if (e.getErrorCode() != 102003) {
                        return e.getErrorCode();
                    }
                }
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    return 0;
                }
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer code) {
            if (code != 0) {
                QrCodeCaptureActivity.showRefused(AutoWifiConnectingActivity.this, code);
                finish();
                return;
            }
            showToast(adding ? R.string.qrcode_device_added : R.string.auto_wifi_connected);
            ActivityRegistry.getInstance().finishAll();
            finish();
        }
    }
}
