package com.hikvision.hikconnect.devicelist;

import android.os.Bundle;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.mcu.iVMS.entity.LocalDevice;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.util.Utils;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;

import unnamed.DeviceCheckManager;
import unnamed.DeviceCredentialStore;
import unnamed.DeviceInfoManager;
import unnamed.ErrorMessageHelper;

/**
 * Remote control of a device on the LAN (serial in device_id), opened from the port mapping screen
 * once the device's login is saved there: logs in to the device through the device SDK with the
 * saved user and password and shows what the login tells (serial, channels), or the login's error.
 */
public class InventControlActivity extends RootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remote_device_page);
        String serial = getIntent().getStringExtra("device_id");
        DeviceInfoEx cloudDevice = DeviceInfoManager.getInstance().getDeviceInfoEx(serial);
        if (cloudDevice == null) {
            showToast(R.string.device_have_not_added);
            finish();
            return;
        }
        final LocalDevice device = new LocalDevice();
        device.setAddress(cloudDevice.getLocalIp());
        device.setPort(cloudDevice.getLocalPort());
        device.setUserName(DeviceCredentialStore.getInstance().getUsername(serial));
        device.setPassword(DeviceCredentialStore.getInstance().getPassword(serial));
        showWaitingDialog();
        Observable.fromCallable(new Callable<NET_DVR_DEVICEINFO_V30>() {
            @Override
            public NET_DVR_DEVICEINFO_V30 call() {
                return DeviceCheckManager.getInstance().queryDevice(device);
            }
        }).compose(Utils.<NET_DVR_DEVICEINFO_V30>applySchedulers()).subscribe(new Subscriber<NET_DVR_DEVICEINFO_V30>() {
            @Override
            public void onNext(NET_DVR_DEVICEINFO_V30 info) {
                dismissWaitingDialog();
                if (info == null) {
                    showToast(ErrorMessageHelper.getInstance().getErrorMessage(
                            ErrorMessageHelper.getInstance().getLastError()));
                    return;
                }
                ((TextView) findViewById(R.id.device_serial_tv)).setText(getString(R.string.remote_device_serial,
                        new String(info.sSerialNumber, StandardCharsets.UTF_8).trim()));
                ((TextView) findViewById(R.id.device_channels_tv)).setText(getString(R.string.remote_device_channels,
                        info.byChanNum, info.byStartChan));
                onLoggedIn();
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dismissWaitingDialog();
            }
        });
    }

    /** Told once the device took the saved login. */
    void onLoggedIn() {
    }
}
