package com.hikvision.hikconnect.widget.realplay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Round PTZ direction pad. Pressing a part of the ring reports its direction (1 up, 2 down,
 * 3 left, 4 right, and with eight directions 5 up-left, 6 down-left, 7 up-right, 8 down-right)
 * with stop false; lifting the finger reports the same direction with stop true.
 */
public class PtzControlCircle extends View {

    /** Gets the pressed and released directions. */
    public interface OnDirectionListener {
        void onAbilityClick(int command, boolean isStop);
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pressedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnDirectionListener directionListener;
    private boolean eightDirections;
    private int pressedDirection = -1;

    public PtzControlCircle(Context context) {
        this(context, null);
    }

    public PtzControlCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setColor(Color.LTGRAY);
        ringPaint.setStyle(Paint.Style.STROKE);
        pressedPaint.setColor(Color.GRAY);
        pressedPaint.setStyle(Paint.Style.FILL);
    }

    protected void setListener(OnDirectionListener listener) {
        this.directionListener = listener;
    }

    /** Eight directions (LAN devices) or four (cloud cameras). */
    public void setSupportEightDirection(boolean eightDirections) {
        this.eightDirections = eightDirections;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - 2;
        ringPaint.setStrokeWidth(radius / 3f);
        canvas.drawCircle(cx, cy, radius * 5f / 6f, ringPaint);
        if (pressedDirection > 0) {
            canvas.drawCircle(cx, cy, radius / 4f, pressedPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedDirection = directionAt(event.getX(), event.getY());
                if (pressedDirection > 0 && directionListener != null) {
                    directionListener.onAbilityClick(pressedDirection, false);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedDirection > 0 && directionListener != null) {
                    directionListener.onAbilityClick(pressedDirection, true);
                }
                pressedDirection = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /** The direction of the point, -1 in the middle of the pad. */
    private int directionAt(float x, float y) {
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        if (Math.hypot(dx, dy) < radius / 4f) {
            return -1;
        }
        // 0 degrees to the right, counting clockwise on screen
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
        if (eightDirections) {
            int sector = (int) Math.round(angle / 45.0) % 8;
            int[] directions = {4, 8, 2, 6, 3, 5, 1, 7};
            return directions[sector];
        }
        int sector = (int) Math.round(angle / 90.0) % 4;
        int[] directions = {4, 2, 3, 1};
        return directions[sector];
    }
}
