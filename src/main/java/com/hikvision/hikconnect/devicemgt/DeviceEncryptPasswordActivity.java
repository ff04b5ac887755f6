package com.hikvision.hikconnect.devicemgt;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.hikvision.hikconnect.R;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;

import unnamed.DeviceInfoManager;
import unnamed.DeviceOperateManager;

/**
 * Turns the device's video encryption on (serial in "deviceID"), opened from the settings page when
 * the phone does not hold the device's key: the key (its verification code) is given twice, and
 * the cloud switches encryption on with it. {@link DeviceEncryptCloseActivity} turns it off.
 */
public class DeviceEncryptPasswordActivity extends RootActivity {
    private DeviceInfoEx device;
    private EditText keyView;
    private EditText confirmView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_encrypt_page);
        device = DeviceInfoManager.getInstance().getDeviceInfoEx(getSerial());
        keyView = (EditText) findViewById(R.id.encrypt_key_et);
        confirmView = (EditText) findViewById(R.id.encrypt_key_confirm_et);
        confirmView.setVisibility(getEncrypt() == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = keyView.getText().toString().trim();
                if (key.isEmpty()) {
                    showToast(R.string.password_is_null);
                } else if (getEncrypt() == 1 && !key.equals(confirmView.getText().toString().trim())) {
                    showToast(R.string.password_no_equals);
                } else {
                    new EncryptSwitchTask(key).execute();
                }
            }
        });
    }

    /** The device's serial, under the extra the settings page gives this screen. */
    String getSerial() {
        return getIntent().getStringExtra("deviceID");
    }

    /** The encryption this screen switches to: 1 on. */
    int getEncrypt() {
        return 1;
    }

    /** Switches the encryption through the cloud with the key; on success the device keeps it. */
    final class EncryptSwitchTask extends HikAsyncTask<Void, Void, Boolean> {
        private final String key;
        private int errorCode;

        EncryptSwitchTask(String key) {
            this.key = key;
        }

        @Override
        protected void onPreExecute() {
            showWaitingDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                DeviceOperateManager.getInstance().openEncrypt(getSerial(), getEncrypt(), key, null);
                return true;
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean done) {
            dismissWaitingDialog();
            boolean on = getEncrypt() == 1;
            if (!done) {
                showToast(on ? R.string.encrypt_password_open_fail : R.string.encrypt_close_fail, errorCode);
                return;
            }
            if (device != null) {
                device.setEncryptStatus(getEncrypt());
                device.setEncryptKey(key, true);
            }
            showToast(on ? R.string.encrypt_password_open_success : R.string.encrypt_close_success);
            setResult(RESULT_OK);
            finish();
        }
    }
}
