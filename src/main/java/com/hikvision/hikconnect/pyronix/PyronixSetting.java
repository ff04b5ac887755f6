/*
 * Manages the panel's link to the account. onClick chooses the add, update or delete call by
 * button, sends the trimmed token with the serial through Utils.applySchedulers, and shows a
 * waiting dialog until a result comes. On success an unlink also releases the device through
 * PyronixUtils. After that the state line is redrawn by comparing the serial with the one
 * AccountManager holds.
 */
package com.hikvision.hikconnect.pyronix;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IPyronixBiz;
import com.videogo.util.PyronixUtils;
import com.videogo.util.Utils;

import rx.Observable;
import rx.Subscriber;

import unnamed.AccountManager;

/**
 * Settings of a third-party alarm panel, opened from the settings of the panel's row in the device
 * list (extra com.videogo.EXTRA_DEVICE_ID): links the panel to the account with the access token
 * given, updates the link with a new token, or unlinks it, and shows whether it is linked.
 */
public class PyronixSetting extends RootActivity implements View.OnClickListener {

    private final IPyronixBiz pyronixBiz = BizFactory.create(IPyronixBiz.class);
    private String deviceSerial;
    private EditText tokenView;
    private TextView stateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pyronix_setting);
        deviceSerial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        tokenView = (EditText) findViewById(R.id.access_token_et);
        stateView = (TextView) findViewById(R.id.link_state_tv);
        for (int id : new int[] {R.id.link_btn, R.id.update_btn, R.id.unlink_btn}) {
            findViewById(id).setOnClickListener(this);
        }
        showLinkState();
    }

    private void showLinkState() {
        // Linked only when this serial equals the account's panel serial; a missing serial extra
        // shows as not linked.
        stateView.setText(deviceSerial != null && deviceSerial.equals(AccountManager.getInstance().pyronixDeviceSerial)
                ? R.string.pyronix_linked : R.string.pyronix_not_linked);
    }

    @Override
    public void onClick(View v) {
        // Final so that the subscriber can tell which button started the call.
        final int id = v.getId();
        String token = tokenView.getText().toString().trim();
        // Any button other than link and update unlinks; the token is sent after trimming, even
        // when empty.
        Observable<Void> task = id == R.id.link_btn ? pyronixBiz.addPyronixDevice(token, deviceSerial)
                : id == R.id.update_btn ? pyronixBiz.updatePyronixDevice(token, deviceSerial)
                : pyronixBiz.deletePyronixDevice(token, deviceSerial);
        showWaitingDialog();
        task.compose(Utils.<Void>applySchedulers()).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dismissWaitingDialog();
                // Every failure gets the same toast, and the link line is left as it was.
                showToast(R.string.operational_fail);
            }

            @Override
            public void onNext(Void nothing) {
                dismissWaitingDialog();
                if (id == R.id.unlink_btn) {
                    // Only an unlink releases the device; link and update leave it in place.
                    PyronixUtils.releaseDevice(deviceSerial);
                }
                // Reads AccountManager again, so the line shows whatever the account holds after
                // the call.
                showLinkState();
                showToast(R.string.pyronix_link_saved);
            }
        });
    }
}
