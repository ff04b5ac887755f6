/*
 * Wheel picker that draws the rows around initPosition, shifted by totalScrollY, and keeps the
 * nearest row on the centre line. onTouchEvent adds finger movement to totalScrollY and passes
 * each event to a GestureDetector built on FlingGestureListener. When a drag ends, smoothScroll
 * works out how far it is to the nearest row boundary and hands that distance to a
 * SmoothScrollTask. The task runs every 10 ms on a single-thread executor, which is shut down on
 * detach and recreated on attach.
 */
package com.hikvision.hikconnect.widget.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import unnamed.FlingGestureListener;
import unnamed.LoopMessageHandler;
import unnamed.SmoothScrollTask;

/**
 * Wheel picker: a vertical list of text items scrolled by dragging or flinging; the item on the
 * centre line is the selected one. totalScrollY is the scroll offset in pixels from initPosition.
 */
public class LoopView extends View {

    /** What ended the scroll that is being aligned. */
    public enum ACTION {
        CLICK, FLING, DAGGLE
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    /**
     * Seven rows set the measured height; onDraw paints one extra row above and below so rows
     * sliding in during a scroll are already drawn.
     */
    private static final int ITEMS_VISIBLE = 7;

    public final Handler handler = new LoopMessageHandler(this);
    /**
     * Once onDetachedFromWindow shuts this executor down, onAttachedToWindow replaces it, so a
     * reattached view can still align.
     */
    public ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    public ScheduledFuture<?> future;
    public OnItemSelectedListener onItemSelectedListener;

    public List<String> items = new ArrayList<String>();
    public boolean isLoop = true;
    public float lineSpacingMultiplier = 2.0F;
    public int maxTextHeight;
    public int initPosition;
    public int totalScrollY;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private float previousY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 16 scaled pixels, converted with scaledDensity so the text follows the user's font
        // scale.
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // top is negative, so this is the full font box; a row is lineSpacingMultiplier times it,
        // e.g. a 40 px box at 2.0 gives 80 px rows.
        maxTextHeight = metrics.bottom - metrics.top;
        gestureDetector = new GestureDetector(context, new FlingGestureListener(this));
    }

    public void setItems(List<String> items) {
        this.items = items;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelFuture();
        executor.shutdownNow();
        super.onDetachedFromWindow();
    }

    public void setListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    private int itemHeight() {
        return (int) (lineSpacingMultiplier * maxTextHeight);
    }

    /** Index of the item on the centre line, or -1 without items. */
    public int getSelectedItem() {
        int size = items.size();
        if (size == 0) {
            return -1;
        }
        // Rounds to the nearest row: with 80 px rows, totalScrollY 130 gives 1.625, which rounds
        // to 2, the item two past initPosition.
        int index = initPosition + Math.round((float) totalScrollY / itemHeight());
        if (isLoop) {
            // The double modulo keeps negative indices in range: with 5 items, index -1 gives ((-1
            // % 5) + 5) % 5 = 4.
            return ((index % size) + size) % size;
        }
        return Math.max(0, Math.min(size - 1, index));
    }

    public void cancelFuture() {
        // future is set to null only when this call cancels it; a future that was already
        // cancelled keeps its reference.
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    /** Scrolls the nearest item onto the centre line; the listener is told when it is there. */
    public void smoothScroll(ACTION action) {
        cancelFuture();
        // a fling's end message can still come after the view left its window
        if (executor.isShutdown()) {
            return;
        }
        int itemHeight = itemHeight();
        // The offset into the current row stays in 0..itemHeight-1 even when the scroll is
        // negative: -30 with 80 px rows gives (-30 % 80 + 80) % 80 = 50.
        int offset = ((totalScrollY % itemHeight) + itemHeight) % itemHeight;
        // An offset past half a row moves forward to the next boundary, otherwise back: offset 50
        // gives +30 and offset 20 gives -20. Either way totalScrollY lands on a multiple of the
        // row height.
        int distance = offset > itemHeight / 2 ? itemHeight - offset : -offset;
        // The task starts at once and reruns 10 ms after each run ends, until it is cancelled.
        future = executor.scheduleWithFixedDelay(new SmoothScrollTask(this, distance), 0, 10, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view asks for seven rows of height; resolveSize lets the parent's spec cap or
        // override that.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight() * ITEMS_VISIBLE, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A gesture the detector consumes, such as a fling, skips the drag handling below.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                previousY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up lowers the raw Y, which raises totalScrollY and moves the
                // items up.
                totalScrollY += (int) (previousY - event.getRawY());
                previousY = event.getRawY();
                if (!isLoop && !items.isEmpty()) {
                    int itemHeight = itemHeight();
                    // Without looping, the first item cannot go below the centre line and the last
                    // cannot go above it: the range is -initPosition rows to (size - 1 -
                    // initPosition) rows.
                    totalScrollY = Math.max(-initPosition * itemHeight,
                            Math.min((items.size() - 1 - initPosition) * itemHeight, totalScrollY));
                }
                invalidate();
                break;
            default:
                // Up, cancel and every other action align the wheel to the nearest row.
                smoothScroll(ACTION.DAGGLE);
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = items.size();
        if (size == 0) {
            return;
        }
        int itemHeight = itemHeight();
        // floor, not integer division, so a negative scroll picks the row above: -30 / 80 floors
        // to -1, leaving a fraction of 50.
        int base = (int) Math.floor((float) totalScrollY / itemHeight);
        int fraction = totalScrollY - base * itemHeight;
        int centerY = getHeight() / 2;
        for (int i = -ITEMS_VISIBLE / 2 - 1; i <= ITEMS_VISIBLE / 2 + 1; i++) {
            int index = initPosition + base + i;
            if (isLoop) {
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            // Row i is drawn i rows from the centre, lifted by the part of a row already scrolled.
            int y = centerY + i * itemHeight - fraction;
            paint.setColor(Math.abs(y - centerY) < itemHeight / 2 ? Color.BLACK : Color.GRAY);
            // Lowering the baseline by a third of the font box roughly centres the text on y.
            canvas.drawText(items.get(index), getWidth() / 2f, y + maxTextHeight / 3f, paint);
        }
    }
}
