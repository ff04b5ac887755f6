package com.hikvision.hikconnect.realplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.hikvision.hikconnect.R;

/**
 * Asks which audio a voice talk with a LAN device uses: the device's own talk channel (0) or the
 * talk channel of the playing channel (1).
 */
public class TalkTypeDialog extends AlertDialog {

    /** Gets the chosen talk type. */
    public interface OnTalkTypeSelectListener {
        void onTalkTypeSelected(int mode);
    }

    public OnTalkTypeSelectListener listener;
    /** A type was chosen (the dialog was not just closed). */
    public boolean selected;

    public TalkTypeDialog(Activity activity) {
        super(activity);
        setTitle(R.string.talk_type_title);
        final int[] labels = {R.string.talk_type_device, R.string.talk_type_channel};
        setButton(BUTTON_POSITIVE, activity.getString(labels[0]), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                select(0);
            }
        });
        setButton(BUTTON_NEGATIVE, activity.getString(labels[1]), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                select(1);
            }
        });
    }

    private void select(int mode) {
        selected = true;
        if (listener != null) {
            listener.onTalkTypeSelected(mode);
        }
    }
}
