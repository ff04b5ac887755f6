/*
 * Verifies the security code for one device and returns its encryption key to the caller. onCreate
 * shows where the code was sent (email when the user has one, otherwise phone), looks up the
 * device from the EXTRA_DEVICE_ID extra and starts a KeyFetchTask. Resending starts a new
 * KeyFetchTask, and submitting runs a KeyVerifyTask with the typed code. When a key arrives,
 * onKeyFetched stores it unless a screen index was passed, then finishes with RESULT_OK carrying
 * encryptKey and screen_index.
 */
package com.hikvision.hikconnect.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.hikvision.hikconnect.R;
import com.videogo.accountmgt.UserInfo;
import com.videogo.device.DeviceInfoEx;
import com.videogo.util.DevPwdUtil;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.AccountManager;
import unnamed.CloudManager;
import unnamed.DeviceInfoManager;
import unnamed.KeyFetchTask;
import unnamed.KeyVerifyTask;

public class DeviceVerifyCodeActivity extends BaseVerifyActivity implements KeyVerifyTask.Listener, KeyFetchTask.Listener {
    private DeviceInfoEx deviceInfo;
    /**
     * -1 when no screen_index extra was given; only then is the key saved to the device record.
     */
    private int screenIndex;
    private KeyFetchTask keyTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UserInfo userInfo = CloudManager.getInstance().getUserInfo();
        if (TextUtils.isEmpty(userInfo.getEmail())) {
            setTipText(getString(R.string.SMS_security_code_tip, new Object[]{userInfo.getPhone()}));
        } else {
            setTipText(getString(R.string.email_security_code_tip, new Object[]{userInfo.getEmail()}));
        }

        String deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        this.screenIndex = getIntent().getIntExtra("screen_index", -1);
        deviceInfo = DeviceInfoManager.getInstance().getDeviceInfoEx(deviceId);
        startKeyTask();
    }

    private void startKeyTask() {
        // A fetch still held in keyTask is cancelled before a new one replaces it.
        if (keyTask != null) {
            keyTask.cancel();
            keyTask = null;
        }
        this.keyTask = new KeyFetchTask(this, this);
        this.keyTask.execute(new Void[0]);
    }

    @Override
    protected final void handleBackAction() {
        onBackPressed();
    }

    @Override
    public final void submitVerifyCode() {
        new KeyVerifyTask(this, this.deviceInfo, this).execute(new String[]{this.codeInput.getText().toString()});
    }

    @Override
    public final void resendVerifyCode() {
        startKeyTask();
    }

    @Override
    public final void onCountdownStart() {
        this.regetCodeView.setClickable(false);
        timer = new Timer();
        timer.schedule(new TimerTask() {
            // The first run comes one second after scheduling: 60 becomes 59 and (59) is shown.
            // The sixtieth run shows 0, and the sixty-first reaches -1, posts what 6 and stops
            // both the task and the timer, about 61 seconds in.
            int remainingSeconds = 60;

            @Override
            public final void run() {
                remainingSeconds--;
                if (remainingSeconds != -1) {
                    // handler is checked because this runs on the Timer thread and may outlast the
                    // views.
                    if (handler != null) {
                        Message msg = handler.obtainMessage();
                        msg.what = 5;
                        msg.arg1 = remainingSeconds;
                        handler.sendMessage(msg);
                    }
                } else {
                    if (handler != null) {
                        Message msg = handler.obtainMessage();
                        msg.what = 6;
                        handler.sendMessage(msg);
                    }
                    cancel();
                    timer.cancel();
                }
            }
        }, 1000, 1000);
    }

    @Override
    public final void onKeyFetchError(int errorCode) {
        showToast(R.string.get_encrypt_key_fail, errorCode);
    }

    @Override
    public final void onKeyFetched(String encKey) {
        // With a screen_index given the key is only returned to the caller, not stored with the
        // device or saved as its password.
        if (this.screenIndex == -1) {
            this.deviceInfo.setEncryptKey(encKey, true);
            DevPwdUtil.saveDevicePassword(this, this.deviceInfo.getDeviceSerial(), encKey, AccountManager.getInstance().userId, this.deviceInfo.getSupportInt("support_modify_pwd"));
        }
        Intent intent = new Intent();
        intent.putExtra("encryptKey", encKey);
        intent.putExtra("screen_index", this.screenIndex);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public final void onVerifyError(int errorCode) {
        showToast(R.string.get_encrypt_key_fail, errorCode);
    }
}
