/*
 * Takes a detector serial and refuses it when it is empty after trimming. Otherwise it sends the
 * serial to the presenter with the AccountManager serial and the sub-system index. Success closes
 * the screen, and failure shows a toast that also receives the error code.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;

import unnamed.AccountManager;
import unnamed.SearchDefendResultPresenter;

/** Adds a zone to sub-system {@link #EXTRA_SUBSYS_INDEX} for a detector given by its serial. */
public class SearchDefendResultActivity extends BaseActivity implements SearchDefendResultActivityContract.View {

    public static final String EXTRA_SUBSYS_INDEX = "com.videogo.EXTRA_SUBSYS_INDEX";

    private SearchDefendResultActivityContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_defend_result);
        presenter = new SearchDefendResultPresenter(this);
        findViewById(R.id.add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String detector = ((EditText) findViewById(R.id.detector_serial_et)).getText().toString().trim();
                if (detector.isEmpty()) {
                    showToast(R.string.host_set_fail);
                    return;
                }
                // The sub-system index falls back to 1, not 0, when the extra is missing.
                presenter.addDefend(AccountManager.getInstance().deviceSerial,
                        getIntent().getIntExtra(EXTRA_SUBSYS_INDEX, 1), detector);
            }
        });
    }

    @Override
    public void onRequestSuccess() {
        finish();
    }

    @Override
    public void onRequestFail(int errorCode) {
        // The error code from the failure is passed to showToast along with the message.
        showToast(R.string.host_set_fail, errorCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }
}
