/*
 * Drives the alarm panel screen: onCreate reads the serial, user name and code from the Intent,
 * builds the lists and asks the presenter to log in and load the panel. The presenter answers
 * through showInfo, which fills the area, output, last-arm and history lists, or through
 * showMessage. selectedAreaId ties together the area list, the arm and disarm buttons and the
 * input list, which refreshAreas redraws for the chosen area. Commands go to the presenter with
 * the serial and an area, output or input.
 */
package com.hikvision.hikconnect.pyronix;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.videogo.pyronix.bean.PyroAreaBean;
import com.videogo.pyronix.bean.PyroHistoryInfo;
import com.videogo.pyronix.bean.PyroInputBean;
import com.videogo.pyronix.bean.PyroOutputInfo;
import com.videogo.pyronix.bean.PyronixInfo;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.DefendSystemAdapter;
import unnamed.PyroHistoryAdapter;
import unnamed.PyronixLastArmAdapter;
import unnamed.PyronixMainPresenter;

/**
 * The third-party alarm panel, opened from VerifyUserOneActivity with the panel user's name and
 * code: its areas (choose one to arm or disarm it and see its inputs), its outputs (tap one to
 * switch it), the last arm and disarm of each area and the panel's history.
 */
public class PyronixMainActivity extends BaseActivity implements PyronixMainContact.View,
        DefendSystemAdapter.OperateListener, View.OnClickListener {

    public static final String EXTRA_DEVICE_ID = "com.videogo.EXTRA_DEVICE_ID";
    public static final String EXTRA_USER_NAME = "com.videogo.EXTRA_USER_NAME";
    public static final String EXTRA_PASSWORD = "com.videogo.EXTRA_PASSWORD";
    /** The arm type asked for by the arm button: full arm. */
    private static final int FULL_ARM = 1;

    private PyronixMainContact.Presenter presenter;
    private String deviceSerial;
    private PyronixInfo info;
    /**
     * Area id chosen in the area list; it starts at 0, and showInfo moves it to the first area
     * when the panel has no area with that id.
     */
    private int selectedAreaId;
    private Rows areaRows;
    private Rows outputRows;
    private DefendSystemAdapter inputAdapter;
    private PyronixLastArmAdapter lastArmAdapter;
    private PyroHistoryAdapter historyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pyronix_main);
        deviceSerial = getIntent().getStringExtra(EXTRA_DEVICE_ID);
        areaRows = new Rows(this);
        outputRows = new Rows(this);
        // Input rows report arm and bypass taps back to this screen through this listener.
        inputAdapter = new DefendSystemAdapter(this, 1);
        inputAdapter.listener = this;
        lastArmAdapter = new PyronixLastArmAdapter(this);
        historyAdapter = new PyroHistoryAdapter(this);
        ListView areaList = (ListView) findViewById(R.id.area_list);
        areaList.setAdapter(areaRows);
        areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the choice changes here; refreshAreas then redraws the list and shows the
                // chosen area's state and inputs.
                selectedAreaId = ((PyroAreaBean) areaRows.getItem(position)).areaId;
                refreshAreas();
            }
        });
        ListView outputList = (ListView) findViewById(R.id.output_list);
        outputList.setAdapter(outputRows);
        outputList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PyroOutputInfo output = (PyroOutputInfo) outputRows.getItem(position);
                // Flips the row at once (1 becomes 0, 0 becomes 1) and sends that new value to the
                // presenter before the panel has answered.
                output.state = 1 - output.state;
                presenter.bypassArea(output.outputNo, output.state);
                outputRows.notifyDataSetChanged();
            }
        });
        ((ListView) findViewById(R.id.input_list)).setAdapter(inputAdapter);
        ((ListView) findViewById(R.id.last_arm_list)).setAdapter(lastArmAdapter);
        ((ListView) findViewById(R.id.history_list)).setAdapter(historyAdapter);
        findViewById(R.id.arm_btn).setOnClickListener(this);
        findViewById(R.id.disarm_btn).setOnClickListener(this);
        presenter = new PyronixMainPresenter(this, this, deviceSerial);
        // Logs in with the values passed from VerifyUserOneActivity; the arguments go in the order
        // serial, code, name, as the contract's refresh declares them.
        presenter.refresh(deviceSerial, getIntent().getStringExtra(EXTRA_PASSWORD),
                getIntent().getStringExtra(EXTRA_USER_NAME));
    }

    @Override
    public void onClick(View v) {
        // Before showInfo there is no panel and so no area, and both buttons do nothing.
        PyroAreaBean area = info == null ? null : info.getArea(selectedAreaId);
        if (area == null) {
            return;
        }
        if (v.getId() == R.id.arm_btn) {
            presenter.armArea(deviceSerial, area.areaId, FULL_ARM);
        } else {
            // Disarm always sends type 0.
            presenter.disarmArea(deviceSerial, area.areaId, 0);
        }
    }

    @Override
    public void showInfo(PyronixInfo info) {
        hideLoading();
        dismissWaitingDialog();
        this.info = info;
        // Keeps the chosen area across reloads while the panel still has it; otherwise it falls
        // back to the first area, or keeps the old id when the panel has no areas.
        if (info.getArea(selectedAreaId) == null && !info.areas.isEmpty()) {
            selectedAreaId = info.areas.get(0).areaId;
        }
        areaRows.show(info.areas);
        outputRows.show(info.outputs);
        lastArmAdapter.info = info;
        lastArmAdapter.areas = info.areas;
        lastArmAdapter.notifyDataSetChanged();
        // Entries under a header for each day, newest first.
        List<Object> items = new ArrayList<Object>();
        Calendar day = null;
        for (PyroHistoryInfo entry : info.history) {
            Calendar time = Calendar.getInstance();
            try {
                // Entries whose time does not parse with the adapter's date format are left out of
                // the history.
                time.setTime(historyAdapter.dateFormat.parse(entry.time));
            } catch (ParseException e) {
                continue;
            }
            // A header starts at the first entry and again each time the day changes. For example,
            // entries on days A, A, B give [A, e1, e2, B, e3], where each header is the Calendar
            // of the first entry of its day.
            if (day == null || !PyroHistoryAdapter.isSameDay(day, time)) {
                day = time;
                items.add(day);
            }
            items.add(entry);
        }
        historyAdapter.items = items;
        historyAdapter.notifyDataSetChanged();
        refreshAreas();
    }

    @Override
    public void showMessage(String message) {
        hideLoading();
        dismissWaitingDialog();
        showToast(message);
        // info is set only by showInfo, so null here means no panel was ever loaded.
        if (info == null) {
            // The panel refused the login: back to the user's name and code.
            finish();
        }
    }

    @Override
    public void refreshAreas() {
        dismissWaitingDialog();
        // Reads info, so it must come after showInfo; the area rows it redraws exist only once
        // showInfo has filled them.
        PyroAreaBean area = info.getArea(selectedAreaId);
        areaRows.notifyDataSetChanged();
        ((TextView) findViewById(R.id.area_state_tv)).setText(area == null ? "" : area.name + ": " + area.statusText);
        // With no area found, the state line is cleared and the input list keeps its last rows.
        if (area != null) {
            inputAdapter.update(info, area);
        }
    }

    @Override
    public void onArmClick(PyroInputBean input) {
        // An input has no settings of its own on the panel.
    }

    @Override
    public void onBypassClick(PyroInputBean input) {
        // Asks for the opposite of the input's current bypass state: 1 to bypass, 0 to restore.
        presenter.bypassInput(input.name, 1 - input.bypassState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    /** Rows of areas ("name: state") or outputs ("Output n: On/Off"), read from the items when shown. */
    private static final class Rows extends ArrayAdapter<Object> {
        Rows(Context context) {
            super(context, android.R.layout.simple_list_item_1);
        }

        /**
         * Replaces every row; ArrayAdapter's clear and addAll notify the list themselves.
         */
        void show(List<?> items) {
            clear();
            addAll(items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The base view is the TextView from simple_list_item_1; only its text is replaced
            // here.
            TextView view = (TextView) super.getView(position, convertView, parent);
            Object item = getItem(position);
            if (item instanceof PyroAreaBean) {
                view.setText(((PyroAreaBean) item).name + ": " + ((PyroAreaBean) item).statusText);
            } else {
                // Any item that is not an area is taken to be an output.
                PyroOutputInfo output = (PyroOutputInfo) item;
                // State 1 shows "on" and any other value shows "off", with the output number as
                // the format argument.
                view.setText(getContext().getString(output.state == 1 ? R.string.pyro_output_on : R.string.pyro_output_off,
                        output.outputNo));
            }
            return view;
        }
    }
}
