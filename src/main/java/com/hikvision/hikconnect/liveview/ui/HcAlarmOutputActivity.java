package com.hikvision.hikconnect.liveview.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hikvision.hikconnect.R;
import com.hikvision.netsdk.HCNetSDK;
import com.mcu.iVMS.entity.LocalDevice;
import com.videogo.exception.HCNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;

import unnamed.DeviceInfoManager;
import unnamed.ErrorMessageHelper;

/**
 * Alarm outputs of a cloud device reached through the device SDK; opened for result by live view
 * with the extras "OutputAlarmConfigs" (LocalDevice.OutputAlarmConfig list: the states and names
 * live view read), "device_id" and "channel_no". Each output is listed by name, checked while it
 * is on; a tap switches it on the device (NET_DVR_SetAlarmOut) and the result hands the states
 * back under "OutputAlarmConfigs".
 */
public class HcAlarmOutputActivity extends RootActivity implements AdapterView.OnItemClickListener {
    protected ArrayList<LocalDevice.OutputAlarmConfig> outputs = new ArrayList<>();
    /** The device login the outputs are switched through, -1 while there is none. */
    protected int userId = -1;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_output_page);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.kAlarmOutput);
        titleBar.addBackButton();
        listView = (ListView) findViewById(R.id.alarm_output_lv);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener(this);
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                userId = loadOutputs();
                return userId >= 0;
            }

            @Override
            protected void onPostExecute(Boolean loaded) {
                if (loaded) {
                    showOutputs();
                } else {
                    showDeviceError();
                }
            }
        }.execute();
    }

    /** Fills outputs and logs in to the device (off the main thread); the user id, or -1. */
    protected int loadOutputs() {
        outputs = getIntent().getParcelableArrayListExtra("OutputAlarmConfigs");
        try {
            return DeviceInfoManager.getInstance().getDeviceInfoEx(getIntent().getStringExtra("device_id")).login();
        } catch (HCNetSDKException e) {
            return -1;
        }
    }

    private void showOutputs() {
        ArrayList<String> names = new ArrayList<>();
        for (LocalDevice.OutputAlarmConfig output : outputs) {
            names.add(output.name);
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < outputs.size(); i++) {
            listView.setItemChecked(i, outputs.get(i).active);
        }
    }

    private void showDeviceError() {
        Utils.showToast(this, ErrorMessageHelper.getInstance().getErrorMessage(HCNetSDK.getInstance().NET_DVR_GetLastError()));
    }

    /** The tap has checked or unchecked the row: the output is switched so, or the row goes back. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        final LocalDevice.OutputAlarmConfig output = outputs.get(position);
        final boolean on = listView.isItemChecked(position);
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return HCNetSDK.getInstance().NET_DVR_SetAlarmOut(userId, output.index, on ? 1 : 0);
            }

            @Override
            protected void onPostExecute(Boolean switched) {
                if (switched) {
                    output.active = on;
                    setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("OutputAlarmConfigs", outputs));
                } else {
                    listView.setItemChecked(position, !on);
                    showDeviceError();
                }
            }
        }.execute();
    }
}
