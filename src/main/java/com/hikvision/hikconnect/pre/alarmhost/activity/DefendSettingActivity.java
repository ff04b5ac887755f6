/*
 * Shows one zone's settings and sends each tap either to the presenter or to a child screen that
 * edits one field. The device serial comes from the AccountManager singleton and the zone index
 * from the intent. onResume asks the presenter for the detail, which arrives through
 * showDefendAreaDetail and is kept in a field. That field then supplies the current values for
 * bypass toggling and for the extras passed to each child screen. The presenter is released in
 * onDestroy.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDefendAreaDetailResp;

import unnamed.AccountManager;
import unnamed.DefendSettingPresenter;

/**
 * A zone of the alarm host ({@link AccountManager#deviceSerial}, zone {@link #EXTRA_ZONE_INDEX}):
 * its detail, bypass on/off, and the ways to its name, types, delays, camera, and deleting it.
 */
public class DefendSettingActivity extends BaseActivity implements DefendSettingActivityContract.View,
        View.OnClickListener {

    /**
     * Intent key for the zone index. Each child screen opened here reads it back under this same
     * key, with 0 as the fallback.
     */
    public static final String EXTRA_ZONE_INDEX = "com.videogo.EXTRA_ZONE_INDEX";

    private DefendSettingActivityContract.Presenter presenter;
    private String deviceSerial;
    /**
     * Read with 0 as the fallback, so a missing extra addresses zone 0.
     */
    private int zoneIndex;
    /**
     * Null until the first detail arrives, and onClick ignores taps until then. Bypass success
     * writes into it so the button can be redrawn without a reload.
     */
    private GetDefendAreaDetailResp detail;
    private TextView stateView;
    private Button bypassButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.defend_setting);
        deviceSerial = AccountManager.getInstance().deviceSerial;
        zoneIndex = getIntent().getIntExtra(EXTRA_ZONE_INDEX, 0);
        presenter = new DefendSettingPresenter(this);
        stateView = (TextView) findViewById(R.id.load_state_tv);
        bypassButton = (Button) findViewById(R.id.bypass_btn);
        // One listener serves all eight views; onClick tells them apart by id.
        for (int id : new int[] {R.id.bypass_btn, R.id.zone_name_tv, R.id.zone_type_tv, R.id.detector_type_tv,
                R.id.in_delay_tv, R.id.out_delay_tv, R.id.bind_camera_tv, R.id.delete_zone_btn}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also on coming back from a screen that changed the zone.
        presenter.loadDefendAreaDetail(deviceSerial, zoneIndex);
    }

    @Override
    public void onClick(View v) {
        // Every branch but bind-camera reads detail, and the guard covers all of them, so taps
        // before the first load do nothing.
        if (detail == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.bypass_btn) {
            // Toggles the state: a stored bypass of 1 requests 0, and any other value requests 1.
            // For example, bypass 0 sends 1; on success onSetBypassSuccess stores 1 and the button
            // shows the bypass text.
            presenter.setBypassState(deviceSerial, zoneIndex, detail.bypass == 1 ? 0 : 1);
        } else if (id == R.id.delete_zone_btn) {
            presenter.deleteDefendArea(deviceSerial, zoneIndex);
        } else if (id == R.id.zone_name_tv) {
            startActivity(open(ModifyDefendNameActivity.class)
                    .putExtra(ModifyDefendNameActivity.EXTRA_ZONE_NAME, detail.zoneName));
        } else if (id == R.id.zone_type_tv) {
            startActivity(open(DetOrDefTypeSelectActivity.class)
                    .putExtra(DetOrDefTypeSelectActivity.EXTRA_MODE, DetOrDefTypeSelectActivity.MODE_ZONE_TYPE)
                    .putExtra(DetOrDefTypeSelectActivity.EXTRA_TYPE, detail.zoneType));
        } else if (id == R.id.detector_type_tv) {
            startActivity(open(DetOrDefTypeSelectActivity.class)
                    .putExtra(DetOrDefTypeSelectActivity.EXTRA_MODE, DetOrDefTypeSelectActivity.MODE_DETECTOR_TYPE)
                    .putExtra(DetOrDefTypeSelectActivity.EXTRA_TYPE, detail.detecType));
        } else if (id == R.id.in_delay_tv || id == R.id.out_delay_tv) {
            // Both delay rows open the same screen. The entry row passes delay type 0 with
            // inDelayTime and the exit row passes 1 with outDelayTime, so an exit delay of 60
            // starts that screen at 60.
            startActivity(open(DelayTimeSelectActivity.class)
                    .putExtra(DelayTimeSelectActivity.EXTRA_DELAY_TYPE, id == R.id.in_delay_tv ? 0 : 1)
                    .putExtra(DelayTimeSelectActivity.EXTRA_DELAY_TIME,
                            id == R.id.in_delay_tv ? detail.inDelayTime : detail.outDelayTime));
        } else if (id == R.id.bind_camera_tv) {
            startActivity(open(DetectorBindCameraActivity.class));
        }
    }

    /**
     * Every child intent carries the zone index, because each child screen reads it from its own
     * intent.
     */
    private Intent open(Class<?> screen) {
        return new Intent(this, screen).putExtra(EXTRA_ZONE_INDEX, zoneIndex);
    }

    @Override
    public void showLoadState(int state) {
        // Any state other than 0 or 2, including 1, shows the normal text.
        stateView.setText(state == 0 ? R.string.loading : state == 2 ? R.string.load_fail : R.string.normal);
    }

    @Override
    public void showDefendAreaDetail(GetDefendAreaDetailResp detail) {
        // Stored before the views are filled, so onClick and showBypass read the latest detail.
        this.detail = detail;
        ((TextView) findViewById(R.id.zone_name_tv)).setText(detail.zoneName);
        ((TextView) findViewById(R.id.zone_type_tv)).setText(detail.zoneType);
        ((TextView) findViewById(R.id.detector_type_tv)).setText(detail.detecType);
        ((TextView) findViewById(R.id.in_delay_tv)).setText(detail.inDelayTime + "s");
        ((TextView) findViewById(R.id.out_delay_tv)).setText(detail.outDelayTime + "s");
        ((TextView) findViewById(R.id.bind_camera_tv)).setText(detail.chanSerialNo == null ? "" : detail.chanSerialNo);
        showBypass();
    }

    private void showBypass() {
        bypassButton.setText(detail.bypass == 1 ? R.string.host_bypass : R.string.normal);
    }

    @Override
    public void onSetBypassSuccess(int bypassState) {
        // The local copy changes only on success, so after a failure the button still shows the
        // last known state.
        detail.bypass = bypassState;
        showBypass();
    }

    @Override
    public void onSetBypassFail(int bypassState) {
        showToast(R.string.host_set_fail);
    }

    @Override
    public void onRequestSuccess() {
        // Called after the zone has been deleted; the screen closes because its zone no longer
        // exists.
        finish();
    }

    @Override
    public void onRequestFail() {
        showToast(R.string.host_set_fail);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }
}
