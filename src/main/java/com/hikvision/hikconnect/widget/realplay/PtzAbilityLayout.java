/*
 * One PTZ row, inflated from ptz_ability_layout and bound with ButterKnife. The plain key and the
 * icon key for add share one touch listener, and the two minus keys share another. A press reports
 * the command with stop false; a release or cancel reports the same command with stop true, so the
 * listener can start a move on press and stop it on release. Presses before setCommand is called
 * send the default zeros.
 */
package com.hikvision.hikconnect.widget.realplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.widget.IndexProgressBar;

/**
 * One PTZ ability row of the portrait PTZ panel (zoom or focus): a title, add and minus keys
 * (also as icons) and the PTZ speed bar. Key presses go to the listener of
 * {@link PtzHorizontalAbilityLayout.OnAbilityClickListener} with the add (index 0) or minus
 * (index 1) command.
 */
public class PtzAbilityLayout extends RelativeLayout {
    LinearLayout mPtzFunctionLayout;
    TextView mTitleNameTv;
    ImageButton mAddIconBtn;
    ImageButton mAddBtn;
    ImageButton mMinusIconBtn;
    ImageButton mMinusBtn;
    IndexProgressBar mPtzSpeedBar;

    private int[] command = new int[2];
    private PtzHorizontalAbilityLayout.OnAbilityClickListener listener;

    public PtzAbilityLayout(Context context) {
        this(context, null);
    }

    public PtzAbilityLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout's views to this RelativeLayout and
        // returns this, so binding runs against this view.
        View view = LayoutInflater.from(context).inflate(R.layout.ptz_ability_layout, this);
        // Binding has to come before the touch listeners are set, because the button fields are
        // null until they are bound.
        ButterKnife.bind(this, view);
        OnTouchListener add = new KeyTouchListener(true);
        OnTouchListener minus = new KeyTouchListener(false);
        mAddBtn.setOnTouchListener(add);
        mAddIconBtn.setOnTouchListener(add);
        mMinusBtn.setOnTouchListener(minus);
        mMinusIconBtn.setOnTouchListener(minus);
    }

    /** The add (index 0) and minus (index 1) commands. */
    public void setCommand(int[] command) {
        this.command = command;
    }

    public void setTitleName(int titleName) {
        mTitleNameTv.setText(titleName);
    }

    public void setOnAbilityClickListener(PtzHorizontalAbilityLayout.OnAbilityClickListener listener) {
        this.listener = listener;
    }

    private final class KeyTouchListener implements OnTouchListener {
        private final boolean add;

        KeyTouchListener(boolean add) {
            this.add = add;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (listener != null) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Moves between the press and the release report nothing.
                    listener.onAbilityClick(add ? command[0] : command[1], false);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    listener.onAbilityClick(add ? command[0] : command[1], true);
                }
            }
            // Returning false leaves the event to the button itself, which keeps its pressed look
            // and still receives the later up or cancel.
            return false;
        }
    }
}
