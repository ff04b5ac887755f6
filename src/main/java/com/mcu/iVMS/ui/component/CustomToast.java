package com.mcu.iVMS.ui.component;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages of the LAN device screens.
 */
public final class CustomToast {

    private CustomToast() {
    }

    /** Shows the text resource; duration is Toast.LENGTH_SHORT (0) or LENGTH_LONG (1). */
    public static void show(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }
}
