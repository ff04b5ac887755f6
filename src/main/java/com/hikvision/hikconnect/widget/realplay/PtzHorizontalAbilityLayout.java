/*
 * A PTZ control row with an icon, a title, and add and minus buttons, inflated from
 * ptz_horizontal_capacity_frame and bound with ButterKnife. Pressing a button reports the press
 * and its release to OnAbilityClickListener: add sends command[0] and minus sends command[1].
 * setCommand therefore needs an array of at least two entries. The listener is read on each touch,
 * so it can be set or replaced at any time.
 */
package com.hikvision.hikconnect.widget.realplay;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.videogo.util.LogUtil;

/**
 * [PTZ 自定义控件]
 */
public class PtzHorizontalAbilityLayout extends RelativeLayout {
	/** 加、减按钮对应的命令 */

	private int[] command = new int[2];
	/**
	 * Filled by ButterKnife.bind in the constructor, and only usable after inflation.
	 */
	@BindView(R.id.ptz_icon)
    ImageView mPtzIcon;

	@BindView(R.id.title_name_tv)
    TextView mTitleNameTv;

	@BindView(R.id.ptz_add_btn)
    ImageButton mAddBtn;

	@BindView(R.id.ptz_minus_btn)
    ImageButton mMinusBtn;

	private OnAbilityClickListener listener;

	public interface OnAbilityClickListener {
		void onAbilityClick(int command, boolean isUp);
	}

	public PtzHorizontalAbilityLayout(Context context) {
		this(context, null, 0);
	}

	public PtzHorizontalAbilityLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PtzHorizontalAbilityLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        View inflate = inflater.inflate(R.layout.ptz_horizontal_capacity_frame, this);
        ButterKnife.bind(this, inflate);
        // The touch listeners return false, so the buttons still run their own pressed-state and
        // click handling.
        this.mAddBtn.setOnTouchListener(new PtzTouchListener(true));
        this.mMinusBtn.setOnTouchListener(new PtzTouchListener(false));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

	}

	/**
	 * The array is stored as given, not copied. Index 0 goes with add and index 1 with minus, and
	 * the default is two zeros.
	 */
	public void setCommand(int[] command) {
		this.command = command;
	}

	/**
	 * Sets the icon as a background resource, not as the image content.
	 */
	public void setPtzIcon(int res) {
		mPtzIcon.setBackgroundResource(res);
	}

	/**
	 * Takes a string resource id, not text.
	 */
	public void setTitleName(int titleName) {
		mTitleNameTv.setText(titleName);
	}
	
	public void setOnAbilityClickListener(OnAbilityClickListener listener){
		this.listener = listener;
	}
	
	public OnAbilityClickListener getOnAbilityClickListener(){
		return this.listener;
	}

    final class PtzTouchListener implements View.OnTouchListener {

        /**
         * Chooses which command entry this button sends.
         */
        private boolean isAdd;

        public PtzTouchListener(boolean isAdd) {
            this.isAdd = isAdd;
        }

        @Override
        public final boolean onTouch(View view, MotionEvent event) {
            LogUtil.infoLog("OnPtzTouchListener", "" + event.getAction());
            // DOWN reports isUp false, and UP or CANCEL reports true. Other actions send nothing.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (listener != null) {
                    listener.onAbilityClick(isAdd ? command[0] : command[1], false);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (listener != null) {
                    listener.onAbilityClick(isAdd ? command[0] : command[1], true);
                }
            }
            // Returning false leaves the event to the button, so its normal touch feedback still
            // happens.
            return false;
        }
    }
}
