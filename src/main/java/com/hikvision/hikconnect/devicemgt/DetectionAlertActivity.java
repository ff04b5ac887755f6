package com.hikvision.hikconnect.devicemgt;

import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IDeviceBiz;
import com.videogo.pre.http.bean.device.QueryMotionDetectAreaResp;
import com.videogo.util.Utils;

import rx.Observable;
import rx.Subscriber;

/**
 * The device's motion detection (serial in com.videogo.EXTRA_DEVICE_ID), opened from the defence row
 * of its settings page: the sensitivity of its camera's detection area, read from the device through
 * the cloud and changed there; the area itself stays as the device has it.
 */
public class DetectionAlertActivity extends RootActivity {
    /** The camera of the device the row belongs to. */
    private static final int CHANNEL_NO = 1;
    private static final int MAX_SENSITIVITY = 6;

    private final IDeviceBiz deviceBiz = BizFactory.create(IDeviceBiz.class);
    private String serial;
    /** The area as the device has it. */
    private QueryMotionDetectAreaResp area;
    private SeekBar seekBar;
    private TextView valueView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detection_alert_page);
        serial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        seekBar = (SeekBar) findViewById(R.id.sensitivity_seekbar);
        valueView = (TextView) findViewById(R.id.sensitivity_value_tv);
        seekBar.setMax(MAX_SENSITIVITY);
        seekBar.setEnabled(false);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                valueView.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                setSensitivity(bar.getProgress());
            }
        });
        showWaitingDialog();
        deviceBiz.queryMotionDetectArea(serial, CHANNEL_NO).compose(Utils.<QueryMotionDetectAreaResp>applySchedulers()).subscribe(new Subscriber<QueryMotionDetectAreaResp>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dismissWaitingDialog();
                showToast(R.string.detection_load_fail);
            }

            @Override
            public void onNext(QueryMotionDetectAreaResp resp) {
                dismissWaitingDialog();
                area = resp;
                seekBar.setProgress(area.sensiLevel);
                valueView.setText(String.valueOf(area.sensiLevel));
                seekBar.setEnabled(true);
            }
        });
    }

    /** Sets the sensitivity of the device's area; when the device keeps its own, the bar goes back to it. */
    private void setSensitivity(final int level) {
        showWaitingDialog();
        deviceBiz.configMotionDetectArea(serial, CHANNEL_NO, area.areaId, level, area.detectParam)
                .compose(Utils.<Void>applySchedulers()).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dismissWaitingDialog();
                showToast(R.string.detection_set_fail);
                seekBar.setProgress(area.sensiLevel);
            }

            @Override
            public void onNext(Void nothing) {
                dismissWaitingDialog();
                area.sensiLevel = level;
            }
        });
    }
}
