package com.mcu.iVMS.ui.control.util;

import android.content.Context;
import android.widget.Toast;

import com.hikvision.hikconnect.R;

/**
 * Shared bits of the LAN device screens.
 */
public final class WidgetHelper {

    private WidgetHelper() {
    }

    /** Tells the user that an operation failed, with the device's error code. */
    public static void showErrorToast(Context context, int errorCode) {
        Toast.makeText(context, context.getString(R.string.operation_fail_code, errorCode), Toast.LENGTH_SHORT).show();
    }
}
