/*
 * Edits one zone delay. The field starts at EXTRA_DELAY_TIME, and the save button parses it and
 * passes it to the presenter with the AccountManager serial and the zone index and delay type from
 * the intent. The presenter's success callback closes the screen, and its failure callback shows a
 * toast.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;

import unnamed.AccountManager;
import unnamed.DelayTimePresenter;

/** Sets a zone's entry ({@link #EXTRA_DELAY_TYPE} 0) or exit (1) delay, in seconds. */
public class DelayTimeSelectActivity extends BaseActivity implements DelayTimeSelectActivityContract.View {

    public static final String EXTRA_DELAY_TYPE = "com.videogo.EXTRA_DELAY_TIME_TYPE";
    public static final String EXTRA_DELAY_TIME = "com.videogo.EXTRA_DELAY_TIME";

    private DelayTimeSelectActivityContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delay_time_select);
        presenter = new DelayTimePresenter(this);
        final EditText timeView = (EditText) findViewById(R.id.delay_time_et);
        timeView.setText(String.valueOf(getIntent().getIntExtra(EXTRA_DELAY_TIME, 0)));
        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int seconds;
                try {
                    // Trimming lets " 30 " parse to 30. Empty or non-numeric text throws, and only
                    // a toast is shown; nothing is sent.
                    seconds = Integer.parseInt(timeView.getText().toString().trim());
                } catch (NumberFormatException e) {
                    showToast(R.string.host_set_fail);
                    return;
                }
                // Zone index and delay type both default to 0 when missing, so a bare intent sets
                // zone 0's entry delay.
                presenter.setDelayTime(AccountManager.getInstance().deviceSerial,
                        getIntent().getIntExtra(DefendSettingActivity.EXTRA_ZONE_INDEX, 0), seconds,
                        getIntent().getIntExtra(EXTRA_DELAY_TYPE, 0));
            }
        });
    }

    @Override
    public void onSetDelayTimeSuccess(int delayTime) {
        // When the screen was opened from DefendSettingActivity, closing returns there, and its
        // onResume reloads the detail with the new delay.
        finish();
    }

    @Override
    public void onSetDelayTimeFail() {
        showToast(R.string.host_set_fail);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }
}
