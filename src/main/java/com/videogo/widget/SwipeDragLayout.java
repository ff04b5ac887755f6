package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * A list row whose content can be dragged to the left to uncover action buttons behind it.
 * The last child is the content; the children before it are the menu, placed at the right edge
 * under the content. At most one row is open: opening or touching another row closes it.
 * A tap that is not a drag is reported as {@link SwipeListener#onClick}.
 */
public class SwipeDragLayout extends FrameLayout {

    /** Told when a row is swiped open and when it is tapped. */
    public interface SwipeListener {
        void onSwipe();

        void onClick(SwipeDragLayout layout);
    }

    private static final long ANIMATION_MS = 200;

    /** The row that is open now, if any. */
    private static WeakReference<SwipeDragLayout> openLayout;

    public SwipeListener swipeListener;

    private final int touchSlop;
    private boolean swipeEnable = true;
    private boolean open;
    private boolean dragging;
    private float downX;
    private float downY;
    private float startOffset;

    public SwipeDragLayout(Context context) {
        this(context, null);
    }

    public SwipeDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Closes the open row, if there is one, at once. */
    public static void closeAll() {
        SwipeDragLayout layout = openLayout != null ? openLayout.get() : null;
        if (layout != null) {
            layout.close(false);
        }
        openLayout = null;
    }

    /** When false the row cannot be dragged (taps are still reported); an open row closes. */
    public void setSwipeEnable(boolean enable) {
        swipeEnable = enable;
        if (!enable && open) {
            close(false);
        }
    }

    /** Slides the content back over the menu, animated when smooth. */
    public void close(boolean smooth) {
        open = false;
        if (openLayout != null && openLayout.get() == this) {
            openLayout = null;
        }
        moveContent(0, smooth);
    }

    private void openMenu() {
        SwipeDragLayout other = openLayout != null ? openLayout.get() : null;
        if (other != null && other != this) {
            other.close(true);
        }
        open = true;
        openLayout = new WeakReference<SwipeDragLayout>(this);
        moveContent(-menuWidth(), true);
        if (swipeListener != null) {
            swipeListener.onSwipe();
        }
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private int menuWidth() {
        int width = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                width = Math.max(width, child.getMeasuredWidth());
            }
        }
        return width;
    }

    private void moveContent(float offset, boolean smooth) {
        View content = content();
        if (content == null) {
            return;
        }
        content.animate().cancel();
        if (smooth) {
            content.animate().translationX(offset).setDuration(ANIMATION_MS).start();
        } else {
            content.setTranslationX(offset);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The menu children sit at the right edge, under the content.
        int width = right - left;
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            int childLeft = width - getPaddingRight() - child.getMeasuredWidth();
            child.layout(childLeft, child.getTop(), childLeft + child.getMeasuredWidth(), child.getBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                View content = content();
                startOffset = content != null ? content.getTranslationX() : 0;
                SwipeDragLayout other = openLayout != null ? openLayout.get() : null;
                if (other != null && other != this) {
                    other.close(true);
                }
                // A touch on the content of an open row closes it instead of reaching the content.
                return open && content != null && downX < content.getRight() + startOffset;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (swipeEnable && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    startDrag();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void startDrag() {
        dragging = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = content();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                startOffset = content != null ? content.getTranslationX() : 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!dragging && swipeEnable && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    startDrag();
                }
                if (dragging && content != null) {
                    float offset = Math.max(-menuWidth(), Math.min(0, startOffset + dx));
                    content.setTranslationX(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    float offset = content != null ? content.getTranslationX() : 0;
                    if (menuWidth() > 0 && offset < -menuWidth() / 2f) {
                        openMenu();
                    } else {
                        close(true);
                    }
                } else if (open) {
                    close(true);
                } else if (swipeListener != null) {
                    swipeListener.onClick(this);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (open) {
                        moveContent(-menuWidth(), true);
                    } else {
                        close(true);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
