package com.hikvision.hikconnect.liveview.manager;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.videogo.widget.CustomRect;

import unnamed.ElectronZoomListener;

/**
 * Digital zoom of the current live view window by gestures. baseRect is the window's picture at
 * 1x; zoomRect is the picture enlarged by currentScale and moved by the user, always covering
 * baseRect. A pinch zooms around the fingers (1x to maxScale), one finger pans while zoomed, a
 * tap is reported as a single click and a double tap returns to 1x. Every change goes to
 * zoomListener.
 */
public class ElectronZoomHelper {
    private static final int TOUCH_SLOP = 20;
    private static final long DOUBLE_TAP_MS = 300;

    /** The window's visible area. */
    public final RectF displayRect = new RectF();
    /** The picture at 1x. */
    public final RectF baseRect = new RectF();
    /** The enlarged picture. */
    public final RectF zoomRect = new RectF();
    /** Last finger position while panning. */
    public final PointF offset = new PointF();
    public float maxScale = 8.0f;
    /** Finger distance when the pinch began. */
    public float startDistance;
    /** Scale when the current gesture began. */
    public float lastScale = 1.0f;
    /** Scale when the current pinch began. */
    public float startScale = 1.0f;
    public float currentScale = 1.0f;
    /** PTZ control is open: gestures only zoom, one finger does not pan. */
    public boolean ptzOpen;
    public ElectronZoomListener zoomListener;

    private boolean pinching;
    private boolean moved;
    private float downX;
    private float downY;
    private long lastTapTime;

    /**
     * Moves zoomRect so that it covers baseRect; a zoomRect smaller than baseRect becomes
     * baseRect.
     */
    public static void limitRect(RectF baseRect, RectF zoomRect) {
        if (zoomRect.width() <= baseRect.width() || zoomRect.height() <= baseRect.height()) {
            zoomRect.set(baseRect);
            return;
        }
        float dx = 0;
        float dy = 0;
        if (zoomRect.left > baseRect.left) {
            dx = baseRect.left - zoomRect.left;
        } else if (zoomRect.right < baseRect.right) {
            dx = baseRect.right - zoomRect.right;
        }
        if (zoomRect.top > baseRect.top) {
            dy = baseRect.top - zoomRect.top;
        } else if (zoomRect.bottom < baseRect.bottom) {
            dy = baseRect.bottom - zoomRect.bottom;
        }
        zoomRect.offset(dx, dy);
    }

    public void handleTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                offset.set(downX, downY);
                lastScale = currentScale;
                moved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    startDistance = distance(event);
                    startScale = currentScale;
                    pinching = true;
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pinching && event.getPointerCount() >= 2) {
                    if (startDistance > TOUCH_SLOP) {
                        float scale = startScale * distance(event) / startDistance;
                        zoomAround((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2, scale);
                    }
                } else if (!pinching) {
                    if (Math.abs(event.getX() - downX) > TOUCH_SLOP || Math.abs(event.getY() - downY) > TOUCH_SLOP) {
                        moved = true;
                    }
                    if (currentScale > 1.0f && !ptzOpen) {
                        zoomRect.offset(event.getX() - offset.x, event.getY() - offset.y);
                        limitRect(baseRect, zoomRect);
                        notifyZoomChange();
                    }
                    offset.set(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (pinching) {
                    pinching = false;
                    lastScale = currentScale;
                    // Panning goes on with the finger that stays.
                    int remaining = event.getActionIndex() == 0 ? 1 : 0;
                    offset.set(event.getX(remaining), event.getY(remaining));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved && !pinching) {
                    onTap(event.getEventTime());
                }
                pinching = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                pinching = false;
                break;
            default:
                break;
        }
    }

    /** Tells the listener the current scale with the 1x and the enlarged picture. */
    public void notifyZoomChange() {
        if (zoomListener != null) {
            zoomListener.onZoomChange(currentScale, toCustomRect(baseRect), toCustomRect(zoomRect));
        }
    }

    private void onTap(long time) {
        if (lastTapTime != 0 && time - lastTapTime < DOUBLE_TAP_MS) {
            lastTapTime = 0;
            if (currentScale > 1.0f) {
                zoomRect.set(baseRect);
                currentScale = 1.0f;
                notifyZoomChange();
            }
            if (zoomListener != null) {
                zoomListener.onDoubleClick();
            }
        } else {
            lastTapTime = time;
            if (zoomListener != null) {
                zoomListener.onSingleClick();
            }
        }
    }

    /** Scales the picture keeping the point (x, y) under the fingers. */
    private void zoomAround(float x, float y, float scale) {
        scale = Math.max(1.0f, Math.min(maxScale, scale));
        if (currentScale <= 1.0f || zoomRect.isEmpty()) {
            zoomRect.set(baseRect);
        }
        float fx = zoomRect.width() > 0 ? (x - zoomRect.left) / zoomRect.width() : 0.5f;
        float fy = zoomRect.height() > 0 ? (y - zoomRect.top) / zoomRect.height() : 0.5f;
        float width = baseRect.width() * scale;
        float height = baseRect.height() * scale;
        float left = x - fx * width;
        float top = y - fy * height;
        zoomRect.set(left, top, left + width, top + height);
        limitRect(baseRect, zoomRect);
        currentScale = scale;
        notifyZoomChange();
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private static CustomRect toCustomRect(RectF rect) {
        CustomRect customRect = new CustomRect();
        customRect.left = rect.left;
        customRect.top = rect.top;
        customRect.right = rect.right;
        customRect.bottom = rect.bottom;
        return customRect;
    }
}
