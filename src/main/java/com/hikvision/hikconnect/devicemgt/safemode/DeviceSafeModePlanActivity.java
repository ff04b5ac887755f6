/*
 * Looks up the device by the serial extra, fills the form from its stored timingPlan JSON or from
 * defaults, and checks the times and days before saving. PlanSaveTask sends the plan off the main
 * thread. On success it writes the same JSON string and enable flag back into the shared
 * DeviceInfoEx, so the next opening reads the saved plan from that object. Any failure keeps the
 * screen open with a toast.
 */
package com.hikvision.hikconnect.devicemgt.safemode;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CloudApiClient;
import unnamed.DeviceInfoManager;
import unnamed.TimePlanFormatter;

/**
 * The device's defence plan (serial in com.videogo.EXTRA_DEVICE_ID), opened from the plan row of
 * its settings page: whether the device arms by plan, from and to which time of day, on which days
 * (0 Monday .. 6 Sunday). It shows the plan last set and saves it through the cloud as the JSON
 * {deviceSerial, enable, beginTime, endTime, week}; the device then keeps the plan and its state.
 */
public class DeviceSafeModePlanActivity extends RootActivity {
    /**
     * DAYS sizes dayViews and bounds both day loops; a box's index is the day number written into
     * week.
     */
    private static final int DAYS = 7;

    private DeviceInfoEx device;
    private TimePlanFormatter formatter;
    private CheckBox enableView;
    private EditText beginView;
    private EditText endView;
    private TextView daysView;
    private final CheckBox[] dayViews = new CheckBox[DAYS];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_safe_mode_plan_page);
        device = DeviceInfoManager.getInstance().getDeviceInfoEx(getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
        // Returning here matters: every later step dereferences device.
        if (device == null) {
            showToast(R.string.device_have_not_added);
            finish();
            return;
        }
        formatter = new TimePlanFormatter(this);
        enableView = (CheckBox) findViewById(R.id.plan_enable_cb);
        beginView = (EditText) findViewById(R.id.plan_begin_et);
        endView = (EditText) findViewById(R.id.plan_end_et);
        daysView = (TextView) findViewById(R.id.plan_days_tv);
        LinearLayout daysLayout = (LinearLayout) findViewById(R.id.plan_days_layout);
        // Rebuilds the summary from all seven boxes, not just the changed one. It is attached
        // before the saved days are checked below, so those setChecked calls also fill daysView at
        // start.
        CompoundButton.OnCheckedChangeListener dayListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                daysView.setText(formatter.formatRepeatDays(getWeek()));
            }
        };
        for (int day = 0; day < DAYS; day++) {
            dayViews[day] = new CheckBox(this);
            // Each box is labelled by passing its single day to the formatter, e.g. "3".
            dayViews[day].setText(formatter.formatRepeatDays(String.valueOf(day)));
            dayViews[day].setOnCheckedChangeListener(dayListener);
            daysLayout.addView(dayViews[day]);
        }

        // No plan set from the app yet: all day, every day, in the state the device reports.
        JSONObject plan;
        // A timingPlan that is not valid JSON is treated like no plan, so the defaults apply.
        try {
            plan = device.timingPlan == null ? null : new JSONObject(device.timingPlan);
        } catch (JSONException e) {
            plan = null;
        }
        // With a plan, optInt gives 0 for a missing "enable", leaving the box unchecked.
        enableView.setChecked(plan == null ? device.defencePlanStatus == 1 : plan.optInt("enable") == 1);
        beginView.setText(plan == null ? "00:00" : plan.optString("beginTime"));
        endView.setText(plan == null ? "23:59" : plan.optString("endTime"));
        for (int day : TimePlanFormatter.parseDays(plan == null ? "0,1,2,3,4,5,6" : plan.optString("week"))) {
            dayViews[day].setChecked(true);
        }
        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /** The checked days, as "0,1,2,3,4". */
    private String getWeek() {
        StringBuilder week = new StringBuilder();
        for (int day = 0; day < DAYS; day++) {
            if (dayViews[day].isChecked()) {
                // The comma goes before every day but the first, e.g. Monday, Wednesday and Sunday
                // checked give "0,2,6".
                week.append(week.length() > 0 ? "," : "").append(day);
            }
        }
        return week.toString();
    }

    private void save() {
        String begin;
        String end;
        // A NumberFormatException from either field nulls both, so the single check below rejects
        // the input.
        try {
            begin = TimePlanFormatter.formatTime(beginView.getText().toString().trim());
            end = TimePlanFormatter.formatTime(endView.getText().toString().trim());
        } catch (NumberFormatException e) {
            begin = null;
            end = null;
        }
        // This also rejects a null result from formatTime. Saving goes on only when
        // isLaterThan(begin, end) holds.
        if (begin == null || end == null || !TimePlanFormatter.isLaterThan(begin, end)) {
            showToast(R.string.defence_plan_time_error);
            return;
        }
        // No checked day gives an empty week, which is refused.
        if (getWeek().isEmpty()) {
            showToast(R.string.defence_plan_no_day);
            return;
        }
        // The flag is passed to the task separately from the JSON so success can store it in
        // defencePlanStatus.
        int enable = enableView.isChecked() ? 1 : 0;
        try {
            JSONObject plan = new JSONObject().put("deviceSerial", device.getDeviceSerial()).put("enable", enable)
                    .put("beginTime", begin).put("endTime", end).put("week", getWeek());
            new PlanSaveTask(plan.toString(), enable).execute();
        } catch (JSONException e) {
            showToast(R.string.settings_failure);
        }
    }

    /** Saves the plan; on success the device keeps it and its state, and the screen closes. */
    final class PlanSaveTask extends HikAsyncTask<Void, Void, Boolean> {
        private final String plan;
        private final int enable;
        /**
         * Set only when the call throws; a plain false result from setDefencePlan leaves it at 0
         * in the toast.
         */
        private int errorCode;

        PlanSaveTask(String plan, int enable) {
            this.plan = plan;
            this.enable = enable;
        }

        @Override
        protected void onPreExecute() {
            showWaitingDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                return CloudApiClient.getInstance().setDefencePlan(plan);
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            dismissWaitingDialog();
            if (!saved) {
                showToast(R.string.settings_failure, errorCode);
                return;
            }
            // Updating the cached device lets the plan and state show without a reload the next
            // time this or another screen reads it.
            device.timingPlan = plan;
            device.defencePlanStatus = enable;
            showToast(R.string.param_success);
            finish();
        }
    }
}
