/*
 * Shows one door station's screen. onCreate looks up the device by the serial in the intent, wires
 * the presenter and the list adapter, and sets up the button that opens EntraceAlarmActivity with
 * the same serial. Each onResume asks the presenter for the alarms and the door status again. The
 * presenter answers through the View callbacks, which switch the state text between loading,
 * failed and empty, or hide it when a list arrives. doorStatusText is also used by the door
 * operation dialog.
 */
package com.hikvision.hikconnect.pre.entraceguard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.device.entracedoor.DoorAlarmDataInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceInfoManager;
import unnamed.DoorAlarmAdapter;
import unnamed.EntraceGuardMainPresenter;

/**
 * The door station's main screen (from its row in the device list, serial in
 * {@link #EXTRA_DEVICE_ID}): the door status and the year's five newest alarms, with the way to the
 * whole alarm log.
 */
public class EntraceGuardMainActivity extends RootActivity implements EntraceGuardMainContract.View {

    /**
     * The extra key read here and passed on to EntraceAlarmActivity; EntracePwdOperateActivity
     * reads the same key.
     */
    public static final String EXTRA_DEVICE_ID = "com.videogo.EXTRA_DEVICE_ID";

    private EntraceGuardMainContract.Presenter presenter;
    private DeviceInfoEx deviceInfo;
    private DoorAlarmAdapter adapter;
    private TextView stateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entrace_guard_main);
        final String serial = getIntent().getStringExtra(EXTRA_DEVICE_ID);
        // Looked up once. onDoorStatusLoaded later reads this object's doorInfo, so a new status
        // shows only if it lands in this same object.
        deviceInfo = DeviceInfoManager.getInstance().getDeviceInfoEx(serial);
        presenter = new EntraceGuardMainPresenter(deviceInfo, this);
        adapter = new DoorAlarmAdapter(this);
        ((ListView) findViewById(R.id.alarm_list)).setAdapter(adapter);
        stateView = (TextView) findViewById(R.id.alarm_state_tv);
        findViewById(R.id.alarm_more_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EntraceGuardMainActivity.this, EntraceAlarmActivity.class);
                intent.putExtra(EXTRA_DEVICE_ID, serial);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes both parts each time the screen comes
        // back, for example from the alarm log.
        presenter.loadAlarmList();
        presenter.loadDoorStatus();
    }

    @Override
    public void showLoading() {
        stateView.setVisibility(View.VISIBLE);
        stateView.setText(R.string.entrace_alarm_loading);
    }

    @Override
    public void showLoadFail() {
        stateView.setVisibility(View.VISIBLE);
        stateView.setText(R.string.entrace_alarm_load_fail);
    }

    @Override
    public void showEmpty() {
        stateView.setVisibility(View.VISIBLE);
        stateView.setText(R.string.entrace_alarm_empty);
        // The adapter is emptied too, so alarms from an earlier load do not stay under the empty
        // text.
        adapter.setAlarms(new ArrayList<DoorAlarmDataInfo>());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void showAlarmList(List alarms) {
        stateView.setVisibility(View.GONE);
        adapter.setAlarms(alarms);
    }

    @Override
    public void onDoorStatusLoaded() {
        if (deviceInfo.doorInfo != null) {
            ((TextView) findViewById(R.id.door_status_tv))
                    .setText(doorStatusText(this, deviceInfo.doorInfo.magneticStatus));
        }
    }

    /** The text of a door status (0 closed, 1 open, 2 kept open, 3 locked). */
    static String doorStatusText(Context context, int magneticStatus) {
        int[] texts = {R.string.entrace_door_closed, R.string.entrace_door_open,
            R.string.entrace_door_kept_open, R.string.entrace_door_locked};
        // Out-of-range values give an empty string instead of an index error; for example, 2 gives
        // the kept-open text, while 4 or -1 give "".
        return magneticStatus >= 0 && magneticStatus < texts.length ? context.getString(texts[magneticStatus]) : "";
    }
}
