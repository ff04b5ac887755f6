/*
 * Asks for a door-open time in seconds from a number picker and, on OK, sends it to the door
 * station through the entrance-guard business object. Only when the request completes is the value
 * written into deviceInfo.doorOpenInfo and the listener called, so the cached model follows the
 * device. A failure shows the error's message and leaves both untouched.
 */
package com.hikvision.hikconnect.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IEntraceGuardBiz;
import com.videogo.util.Utils;

import rx.Observable;
import rx.Subscriber;

/**
 * Picks how many seconds a door station keeps the door open and sets it on the device; the
 * listener is told once the device took it.
 */
public class DskTimeDialog extends AlertDialog {

    public interface OnSaveListener {
        void onSaved();
    }

    public DskTimeDialog(Context context, final DeviceInfoEx deviceInfo, final OnSaveListener listener) {
        super(context);
        final NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(1);
        picker.setMaxValue(255);
        // Starts at the device's stored duration, or at 5 when none is stored or it is 0 or less.
        picker.setValue(deviceInfo.doorOpenInfo != null && deviceInfo.doorOpenInfo.openDuration > 0
                ? deviceInfo.doorOpenInfo.openDuration : 5);
        setView(picker);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final int seconds = picker.getValue();
                BizFactory.create(IEntraceGuardBiz.class).setDoorTime(deviceInfo.getDeviceSerial(), seconds)
                        .compose(Utils.<Void>applySchedulers()).subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        // A device that had no door info gets one made, so the saved value is
                        // shown the next time this dialog opens.
                        if (deviceInfo.doorOpenInfo == null) {
                            deviceInfo.doorOpenInfo = new DeviceInfoEx.DoorOpenInfo();
                        }
                        deviceInfo.doorOpenInfo.openDuration = seconds;
                        listener.onSaved();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Utils.showToast(getContext(), e.getMessage());
                    }

                    @Override
                    public void onNext(Void aVoid) {
                    }
                });
            }
        });
    }
}
