/*
 * Stand-in for the device login control of the device network SDK (native in the real app): logs
 * in to the device on the LAN through the HCNetSDK stand-in with the given user and password, off
 * the main thread, and reports the result on the main thread.
 */
package com.videogo.devicemgt;

import android.os.Handler;
import android.os.Looper;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.videogo.device.DeviceInfoEx;

public enum HcNetCtrlInstance {
    INSTANCE;

    /** Told the login result: isOk, or the SDK's error number. */
    public interface LoginCallback {
        void onLoginResult(int errorCode, boolean isOk);
    }

    public void loginDevice(final DeviceInfoEx device, final String user, final String password,
                            final LoginCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                HCNetSDK sdk = HCNetSDK.getInstance();
                final int userId = sdk.NET_DVR_Login_V30(device.getLocalIp(), device.getLocalPort(), user, password,
                        new NET_DVR_DEVICEINFO_V30());
                final int error = userId < 0 ? sdk.NET_DVR_GetLastError() : 0;
                if (userId >= 0) {
                    sdk.NET_DVR_Logout_V30(userId);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoginResult(error, userId >= 0);
                    }
                });
            }
        }, "device-login").start();
    }
}
