package com.hikvision.hikconnect.deviceupgrade;

import android.os.Bundle;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.common.HikAsyncTask;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.resp.UpgradeData;
import com.videogo.restful.exception.VideoGoNetSDKException;

import unnamed.CloudApiClient;

/**
 * One device's firmware upgrade (serial in "deviceID"), opened from the version row of its settings
 * page when a newer version is out: shows the device's version, the new one and what it brings, as
 * the cloud's upgrade info gives them.
 */
public class UpgradeOneDeviceActivity extends RootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade_one_device_page);
        new UpgradeInfoTask().execute(getIntent().getStringExtra("deviceID"));
    }

    /** Loads the upgrade info; null with the error code when the cloud fails. */
    final class UpgradeInfoTask extends HikAsyncTask<String, Void, UpgradeData> {
        private int errorCode;

        @Override
        protected void onPreExecute() {
            showWaitingDialog();
        }

        @Override
        protected UpgradeData doInBackground(String... serial) {
            try {
                return CloudApiClient.getInstance().getUpgradeInfo(serial[0]);
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                return null;
            }
        }

        @Override
        protected void onPostExecute(UpgradeData upgrade) {
            dismissWaitingDialog();
            if (upgrade == null) {
                showToast(R.string.load_fail, errorCode);
                return;
            }
            ((TextView) findViewById(R.id.version_current_tv)).setText(upgrade.getVersion());
            ((TextView) findViewById(R.id.version_new_tv)).setText(upgrade.getLatestVersion());
            ((TextView) findViewById(R.id.upgrade_desc_tv)).setText(upgrade.getDesc());
        }
    }
}
