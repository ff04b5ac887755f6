/*
 * Sends bind or unbind requests for a zone's camera, taking the device serial from AccountManager
 * and the zone index from the intent. Both buttons share one click handler. Unbind needs no input,
 * while bind checks the two text fields before calling the presenter; the presenter's success
 * callbacks close the screen.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;

import unnamed.AccountManager;
import unnamed.DetectorBindCameraPresenter;

/** Binds a camera (serial and channel number) to a zone, or unbinds the zone's camera. */
public class DetectorBindCameraActivity extends BaseActivity implements DetectorBindCameraActivityContract.View,
        View.OnClickListener {

    private DetectorBindCameraActivityContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detector_bind_camera);
        presenter = new DetectorBindCameraPresenter(this);
        findViewById(R.id.bind_btn).setOnClickListener(this);
        findViewById(R.id.unbind_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String serial = AccountManager.getInstance().deviceSerial;
        int zoneIndex = getIntent().getIntExtra(DefendSettingActivity.EXTRA_ZONE_INDEX, 0);
        // Unbind is handled first, so it works whatever the text fields hold.
        if (v.getId() == R.id.unbind_btn) {
            presenter.unbindCamera(serial, zoneIndex);
            return;
        }
        String camera = ((EditText) findViewById(R.id.camera_serial_et)).getText().toString().trim();
        String channel = ((EditText) findViewById(R.id.channel_no_et)).getText().toString().trim();
        // After trimming, the camera serial must be non-empty and the channel only digits, so "-1"
        // and "2a" are refused here.
        if (camera.isEmpty() || !channel.matches("\\d+")) {
            showToast(R.string.host_set_fail);
            return;
        }
        int channelNo;
        // Still needed because digits alone can exceed int: "99999999999" passes the regex, but
        // parseInt throws and the input is refused with the same toast.
        try {
            channelNo = Integer.parseInt(channel);
        } catch (NumberFormatException e) {
            showToast(R.string.host_set_fail);
            return;
        }
        presenter.bindCamera(serial, camera, zoneIndex, channelNo);
    }

    @Override
    public void onBindSuccess() {
        finish();
    }

    @Override
    public void onBindFail() {
        showToast(R.string.host_set_fail);
    }

    @Override
    public void onUnbindSuccess() {
        finish();
    }

    @Override
    public void onUnbindFail() {
        showToast(R.string.host_set_fail);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }
}
