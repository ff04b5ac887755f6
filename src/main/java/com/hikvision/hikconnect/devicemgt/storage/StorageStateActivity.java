package com.hikvision.hikconnect.devicemgt.storage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;

import unnamed.AccountManager;
import unnamed.DeviceInfoManager;
import unnamed.DeviceRemoteService;

/**
 * The device's storage (serial in com.videogo.EXTRA_DEVICE_ID), opened from the storage row of its
 * settings page: the disk state the cloud reports now ("0" normal, "9" no disk, any other a fault)
 * and, for a device with cloud storage, whether it is in use. Opening it clears the row's cloud
 * storage notice.
 */
public class StorageStateActivity extends RootActivity {
    private DeviceInfoEx device;
    private TextView diskView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.storage_state_page);
        device = DeviceInfoManager.getInstance().getDeviceInfoEx(getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
        if (device == null) {
            showToast(R.string.device_have_not_added);
            finish();
            return;
        }
        diskView = (TextView) findViewById(R.id.disk_state_tv);
        TextView cloudView = (TextView) findViewById(R.id.cloud_state_tv);
        if (device.getSupportInt("support_cloud") == 1) {
            cloudView.setText(device.getCloudStatus() == 0 ? R.string.cloud_storage_off : R.string.cloud_storage_on);
        } else {
            cloudView.setVisibility(View.GONE);
        }
        AccountManager.getInstance().preferences.edit().putBoolean("cloud_" + device.getDeviceSerial(), false).apply();
        new StatusTask().execute();
    }

    /** Reads the device's status from the cloud into it, then shows its disk state. */
    final class StatusTask extends HikAsyncTask<Void, Void, Boolean> {
        private int errorCode;

        @Override
        protected void onPreExecute() {
            showWaitingDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                DeviceRemoteService.updateDevice(device);
                return true;
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean read) {
            dismissWaitingDialog();
            if (!read) {
                showToast(R.string.storage_state_load_fail, errorCode);
                return;
            }
            String disk = device.getDiskStatus();
            diskView.setText("0".equals(disk) ? R.string.disk_state_normal
                    : "9".equals(disk) ? R.string.disk_state_none : R.string.disk_state_fault);
        }
    }
}
