/*
 * A ScrollView that stretches a supplied header view when the user drags down while the content
 * sits at the top, then animates the header back to its resting height on release. onMeasure
 * records the header's resting height while idle, onTouchEvent moves through idle, touch-down and
 * bounce states, and setHeaderViewHeight applies every height change. The bounceAnimator field is
 * shared by the touch handler and the animator listener: a new touch cancels it, and the end
 * callback clears it. setHeaderView must be called first, or all touches go straight to
 * ScrollView.
 */
package com.videogo.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;

import com.videogo.util.LogUtil;

/**
 * 头部带回弹效果的ScrollView
 */
public class HeaderBounceScrollView extends ScrollView {
	private static final String TAG = HeaderBounceScrollView.class.getSimpleName();

	private static final int STATE_IDLE = 1;
	private static final int STATE_TOUCH_DOWN = 2;
	private static final int STATE_BOUNCE_ANIMATION = 3;

	int state = STATE_IDLE;

	private int headerHeight;
	private View headerView;

	private int startHeight;
	private float touchDownY;

	private HeaderViewListener headerViewListener;

	public interface HeaderViewListener {

	}

    public HeaderBounceScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderBounceScrollView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
    }

	public void setHeaderView(View headerView){
		this.headerView = headerView;
	}

	public void setHeaderViewListener(HeaderViewListener listener){
		this.headerViewListener = listener;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// The resting height is taken only while idle, because during a drag or bounce the
		// measured height is the stretched one and would become the new rest height.
		if(headerView != null && state == STATE_IDLE){
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (headerView == null){
			return super.onTouchEvent(ev);
		}

		switch (ev.getActionMasked()){
		case MotionEvent.ACTION_DOWN:
            LogUtil.debugLog(TAG, "action_down state:" + state);
			if (bounceAnimator != null) {
				bounceAnimator.cancel();
				bounceAnimator = null;
			}
			// A stretch can begin only when the content is scrolled to the very top; otherwise
			// moves are left to ScrollView.
			state = getScrollY() == 0 ? STATE_TOUCH_DOWN : STATE_IDLE;
			touchDownY = ev.getY();
			// A positive explicit layout height is the starting point; WRAP_CONTENT or
			// MATCH_PARENT are negative and fall back to the measured rest height.
			startHeight = headerView.getLayoutParams().height > 0 ? headerView.getLayoutParams().height : headerHeight;
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag that began mid-content switches to stretching once it scrolls back to the
			// top, re-anchoring at the current finger position.
			if (getScrollY() == 0 && state != STATE_TOUCH_DOWN){
				touchDownY = ev.getY();
				state = STATE_TOUCH_DOWN;
				startHeight = headerView.getLayoutParams().height > 0 ? headerView.getLayoutParams().height : headerHeight;
			}
			if (state != STATE_TOUCH_DOWN){
				break;
			}
			float deltaY = ev.getY() - touchDownY;
			if (deltaY >= 0) {
				// The header grows by half the finger travel, so a 100 px drag from 200 gives 250;
				// returning true keeps ScrollView from also scrolling, while upward moves fall
				// through to it.
				setHeaderViewHeight((int)(deltaY * 0.5f + startHeight));
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
            LogUtil.debugLog(TAG, "action_up state:" + state);
			if (state == STATE_TOUCH_DOWN) {
				if (bounceAnimator == null) {
					// Animates from the current stretched height back to the rest height, for
					// example from 250 to 200.
					bounceAnimator = ValueAnimator.ofInt(headerView.getLayoutParams().height, headerHeight);
			        bounceAnimator.setDuration(getContext().getResources().getInteger(android.R.integer.config_shortAnimTime));
			        bounceAnimator.setInterpolator(new DecelerateInterpolator());
			        bounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
				            setHeaderViewHeight((Integer) animation.getAnimatedValue());
						}
			        });
			        bounceAnimator.addListener(new ValueAnimator.AnimatorListener(){
						@Override
						public void onAnimationStart(Animator animation) {
							// The bounce state stops onMeasure from taking the intermediate
							// heights as the rest height.
							state = STATE_BOUNCE_ANIMATION;
						}

						@Override
						public void onAnimationEnd(Animator animation) {
							state = STATE_IDLE;
							bounceAnimator = null;
						}

						@Override public void onAnimationRepeat(Animator animation) {}
						@Override public void onAnimationCancel(Animator animation) {}
			        });
			        bounceAnimator.start();
				}

				// Consuming the release keeps ScrollView from flinging after a stretch.
				return true;
			}

			break;
		}
		
		return super.onTouchEvent(ev);
	}

	ValueAnimator bounceAnimator;
	/**
	 * The header's existing layout params are changed in place, and requestLayout makes the new
	 * height take effect.
	 */
	final void setHeaderViewHeight(int height){
		headerView.getLayoutParams().height = height;
		headerView.requestLayout();
	}
}
