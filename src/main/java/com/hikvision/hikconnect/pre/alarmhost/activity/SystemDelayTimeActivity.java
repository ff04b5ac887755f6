/*
 * Shows and sets a sub-system's entry or exit delay. onCreate reads the sub-system and delay type
 * from the intent, copies the matching delay into the public delayTime field and displays it. The
 * save button validates the typed seconds before passing them, with the AccountManager serial and
 * the sub-system, to SystemDelayTimePresenter. The presenter is released in onDestroy.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.device.alarmhost.SubSystemInfo;

import unnamed.AccountManager;
import unnamed.SystemDelayTimePresenter;

/**
 * Sets a sub-system's entry (EXTRA_DELAY_TIME_TYPE 0) or exit (1) delay; opened from
 * {@link AlarmHostDelayActivity} with the sub-system in EXTRA_SYSTEM_INFO.
 */
public class SystemDelayTimeActivity extends RootActivity {

    /** The delay shown, in seconds. */
    public int delayTime;

    private SystemDelayTimePresenter presenter;
    private SubSystemInfo systemInfo;
    private int delayType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_delay_time);
        // Read with no null check, and the lines below use it, so the sub-system extra is
        // required.
        systemInfo = getIntent().getParcelableExtra("com.videogo.EXTRA_SYSTEM_INFO");
        delayType = getIntent().getIntExtra("com.videogo.EXTRA_DELAY_TIME_TYPE", 0);
        // Type 0 takes the entry delay; any other value takes the exit delay.
        delayTime = delayType == 0 ? systemInfo.getInDelayTime() : systemInfo.getOutDelayTime();
        presenter = new SystemDelayTimePresenter(this);
        final EditText timeView = (EditText) findViewById(R.id.delay_time_et);
        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = timeView.getText().toString().trim();
                // Accepts one to five digits only, so parseInt never overflows or sees a sign.
                // "99999" is the largest value accepted, while "", "-1" and "100000" are refused
                // with a toast.
                if (!text.matches("\\d{1,5}")) {
                    showToast(R.string.operational_fail);
                    return;
                }
                presenter.setSystemDelay(AccountManager.getInstance().deviceSerial, systemInfo,
                        Integer.parseInt(text), delayType);
            }
        });
        // Shows the starting delay before any save.
        refreshDelayView();
    }

    /** Shows the delay in force. */
    public void refreshDelayView() {
        ((TextView) findViewById(R.id.delay_value_tv)).setText(delayTime + "s");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }
}
