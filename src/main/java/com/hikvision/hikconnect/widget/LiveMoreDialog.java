package com.hikvision.hikconnect.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.hikvision.hikconnect.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The live view's "more" menu: playback, device settings, and when offered sharing, favourites
 * and the instructions.
 */
public class LiveMoreDialog {

    /** Gets the chosen entry. */
    public interface OnModeSelectListener {
        void onModeSelected(LIVE_MORE_MODE mode);
    }

    private final AlertDialog dialog;

    /**
     * @param shareSupported    the device can be shared
     * @param favoriteSupported the page's channels can be saved as a favourite
     * @param instructionShown  the instructions entry is offered
     */
    public LiveMoreDialog(Activity activity, boolean shareSupported, boolean favoriteSupported, boolean instructionShown,
                          final OnModeSelectListener listener) {
        final List<LIVE_MORE_MODE> modes = new ArrayList<LIVE_MORE_MODE>();
        List<CharSequence> labels = new ArrayList<CharSequence>();
        modes.add(LIVE_MORE_MODE.PLAYBACK);
        labels.add(activity.getString(R.string.live_more_playback));
        if (shareSupported) {
            modes.add(LIVE_MORE_MODE.DEVICE_SHARE);
            labels.add(activity.getString(R.string.live_more_share));
        }
        modes.add(LIVE_MORE_MODE.DEVICE_SETTING);
        labels.add(activity.getString(R.string.setting));
        if (favoriteSupported) {
            modes.add(LIVE_MORE_MODE.DEVICE_FAVOURITE);
            labels.add(activity.getString(R.string.live_more_favourite));
        }
        if (instructionShown) {
            modes.add(LIVE_MORE_MODE.INSTRUCTION);
            labels.add(activity.getString(R.string.live_more_instruction));
        }
        dialog = new AlertDialog.Builder(activity)
                .setItems(labels.toArray(new CharSequence[labels.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onModeSelected(modes.get(which));
                        }
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
