package com.hikvision.hikconnect.devicemgt.safemode;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.hikvision.hikconnect.R;
import com.videogo.common.HikAsyncTask;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;

import unnamed.DeviceOperateManager;

/**
 * Checks the device's current verification code (serial in com.videogo.EXTRA_DEVICE_ID), opened from
 * the change-verification-code row of its settings page: the code typed in is checked by the cloud
 * as encryption is kept on with it; a right code closes the screen.
 */
public class CheckOldSafeModeActivity extends RootActivity {
    private EditText codeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_old_safe_mode_page);
        codeView = (EditText) findViewById(R.id.old_code_et);
        findViewById(R.id.check_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeView.getText().toString().trim();
                if (code.isEmpty()) {
                    showToast(R.string.hardware_fail_input_null_exception);
                } else {
                    new CheckTask(code).execute();
                }
            }
        });
    }

    /** Has the cloud check the code against the device's. */
    final class CheckTask extends HikAsyncTask<Void, Void, Boolean> {
        private final String code;
        private int errorCode;

        CheckTask(String code) {
            this.code = code;
        }

        @Override
        protected void onPreExecute() {
            showWaitingDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                DeviceOperateManager.getInstance().openEncrypt(
                        getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID"), 1, code, null);
                return true;
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean right) {
            dismissWaitingDialog();
            if (!right) {
                showToast(R.string.safe_mode_check_fail, errorCode);
                return;
            }
            showToast(R.string.safe_mode_check_success);
            finish();
        }
    }
}
