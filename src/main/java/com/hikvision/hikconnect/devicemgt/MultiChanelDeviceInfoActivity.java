package com.hikvision.hikconnect.devicemgt;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hikvision.hikconnect.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.ArrayList;
import java.util.List;

import unnamed.CloudApiClient;

/**
 * A device with several channels (an NVR; serial in com.videogo.EXTRA_DEVICE_ID), opened from the
 * name row of its settings page: the device is renamed as on {@link ModifyDeviceNameActivity}, and
 * its channels are listed as the cloud gives them, the analog cameras and then the digital ones.
 */
public class MultiChanelDeviceInfoActivity extends ModifyDeviceNameActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ChannelLoadTask().execute(getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
    }

    @Override
    int getLayoutId() {
        return R.layout.multi_channel_device_info_page;
    }

    /** Loads the names of the device's channels; null with the error code when the cloud fails. */
    final class ChannelLoadTask extends HikAsyncTask<String, Void, List<String>> {
        private int errorCode;

        @Override
        protected List<String> doInBackground(String... serial) {
            List<CameraInfoEx> cameras = new ArrayList<CameraInfoEx>();
            List<DeviceInfoEx> devices = new ArrayList<DeviceInfoEx>();
            try {
                CloudApiClient.getInstance().loadAnalogCameras(cameras, serial[0]);
                CloudApiClient.getInstance().loadDigitalCameras(devices, serial[0]);
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                return null;
            }
            List<String> names = new ArrayList<String>();
            for (CameraInfoEx camera : cameras) {
                names.add(camera.getName());
            }
            for (DeviceInfoEx device : devices) {
                names.add(device.getName());
            }
            return names;
        }

        @Override
        protected void onPostExecute(List<String> names) {
            if (names == null) {
                showToast(R.string.load_fail, errorCode);
                return;
            }
            ((ListView) findViewById(R.id.channel_list)).setAdapter(new ArrayAdapter<String>(
                    MultiChanelDeviceInfoActivity.this, android.R.layout.simple_list_item_1, names));
        }
    }
}
