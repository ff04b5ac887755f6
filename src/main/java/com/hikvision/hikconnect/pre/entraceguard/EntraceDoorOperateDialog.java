package com.hikvision.hikconnect.pre.entraceguard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.videogo.device.DeviceInfoEx;

/**
 * Door station: opens or closes its door (openType 0 or 1). Shown as soon as it is made; the
 * listener is told when it closes.
 */
public class EntraceDoorOperateDialog extends Dialog {

    public interface Listener {
        /** The dialog closed: the screen may turn with the device again. */
        void restoreSensorOrientation();
    }

    public Listener listener;

    public EntraceDoorOperateDialog(Context context, DeviceInfoEx deviceInfo, int openType) {
        super(context);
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
