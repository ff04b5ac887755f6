/*
 * Edits a zone name. The field starts from EXTRA_ZONE_NAME, and save trims the text and sends it
 * to the presenter with the AccountManager serial and the zone index. Success closes the screen,
 * and failure shows a toast.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;

import unnamed.AccountManager;
import unnamed.ModifyDefendNamePresenter;

/** Renames a zone of the alarm host; an empty name is refused here. */
public class ModifyDefendNameActivity extends BaseActivity implements ModifyDefendNameActivityContract.View {

    public static final String EXTRA_ZONE_NAME = "com.videogo.EXTRA_ZONE_NAME";

    private ModifyDefendNameActivityContract.Presenter presenter;
    private EditText nameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_defend_name);
        presenter = new ModifyDefendNamePresenter(this);
        nameView = (EditText) findViewById(R.id.defend_name_et);
        nameView.setText(getIntent().getStringExtra(EXTRA_ZONE_NAME));
        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before the check, so a name of only spaces is refused and "  Door " is
                // sent as "Door".
                String name = nameView.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToast(R.string.defend_name_empty);
                    return;
                }
                // The zone index falls back to 0 when the extra is missing.
                presenter.setDefendName(AccountManager.getInstance().deviceSerial,
                        getIntent().getIntExtra(DefendSettingActivity.EXTRA_ZONE_INDEX, 0), name);
            }
        });
    }

    @Override
    public void onModifyNameSuccess() {
        // When the screen was opened from DefendSettingActivity, that screen's onResume reloads
        // the detail with the new name.
        finish();
    }

    @Override
    public void onModifyNameFail() {
        showToast(R.string.host_set_fail);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }
}
