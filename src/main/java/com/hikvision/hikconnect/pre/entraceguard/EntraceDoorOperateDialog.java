package com.hikvision.hikconnect.pre.entraceguard;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.videogo.device.DeviceInfoEx;

/**
 * Door choice for a door station opened from live view; shows itself at once. When it closes, the
 * listener gets the screen rotation back.
 */
public class EntraceDoorOperateDialog extends Dialog {

    /** Told when the dialog is gone. */
    public interface Listener {
        void restoreSensorOrientation();
    }

    public Listener listener;
    public final DeviceInfoEx deviceInfo;
    /** 0 when the device has exactly one door, 1 otherwise. */
    public final int doorIndex;

    public EntraceDoorOperateDialog(Activity activity, DeviceInfoEx deviceInfo, int doorIndex) {
        super(activity);
        this.deviceInfo = deviceInfo;
        this.doorIndex = doorIndex;
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.restoreSensorOrientation();
                }
            }
        });
        show();
    }
}
