package com.videogo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.concurrent.Semaphore;

import unnamed.AnimationThread;
import unnamed.FrameUpdater;
import unnamed.GestureImageTouchListener;
import unnamed.ImageViewListener;

/**
 * Image view that zooms and moves its picture by touch (GestureImageTouchListener): the picture
 * is drawn at scale around its centre (getImageX, getImageY). It starts fitted into the view.
 * Animations run on animationThread, which waits for each frame to be drawn (a permit on frameDrawn).
 */
public class GestureImageView extends ImageView {
    public final Semaphore frameDrawn = new Semaphore(0);
    public AnimationThread animationThread;

    private float scale = 1.0F;
    private float imageX;
    private float imageY;
    private ImageViewListener gestureImageViewListener;
    private GestureImageTouchListener touchListener;

    public GestureImageView(Context context) {
        super(context);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (getWidth() > 0 && getHeight() > 0) {
            fit(getWidth(), getHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit(w, h);
    }

    /** Fits the picture into the view, centred, and sets up the touch handling for that size. */
    private void fit(int w, int h) {
        if (getDrawable() == null || getImageWidth() <= 0 || getImageHeight() <= 0) {
            return;
        }
        float fitWidthScale = (float) w / getImageWidth();
        float fitHeightScale = (float) h / getImageHeight();
        scale = Math.min(fitWidthScale, fitHeightScale);
        imageX = w / 2.0F;
        imageY = h / 2.0F;
        touchListener = new GestureImageTouchListener(this, w, h);
        touchListener.fitWidthScale = fitWidthScale;
        touchListener.fitHeightScale = fitHeightScale;
        touchListener.minScale = scale;
        touchListener.maxScale = scale * 5.0F;
        touchListener.viewWidth = w;
        touchListener.viewHeight = h;
        setOnTouchListener(touchListener);
        invalidate();
    }

    public int getImageWidth() {
        return getDrawable() == null ? 0 : getDrawable().getIntrinsicWidth();
    }

    public int getImageHeight() {
        return getDrawable() == null ? 0 : getDrawable().getIntrinsicHeight();
    }

    /** Whether the picture is landscape (wider than high). */
    public boolean isLandscape() {
        return getImageWidth() > getImageHeight();
    }

    public int getDeviceOrientation() {
        return getResources().getConfiguration().orientation;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getScaledWidth() {
        return Math.round(getImageWidth() * scale);
    }

    public int getScaledHeight() {
        return Math.round(getImageHeight() * scale);
    }

    public float getImageX() {
        return imageX;
    }

    public float getImageY() {
        return imageY;
    }

    /** Puts the picture's centre at (x, y). */
    public void setPosition(float x, float y) {
        imageX = x;
        imageY = y;
    }

    public float getCenterX() {
        return getWidth() / 2.0F;
    }

    public float getCenterY() {
        return getHeight() / 2.0F;
    }

    public ImageViewListener getGestureImageViewListener() {
        return gestureImageViewListener;
    }

    /** Runs the animation on the animation thread, started on first use. */
    public synchronized void animationStart(FrameUpdater animation) {
        if (animationThread == null) {
            animationThread = new AnimationThread(this, "GestureImageViewAnimator");
            animationThread.setDaemon(true);
            animationThread.start();
        }
        animationThread.updater = animation;
        animationThread.startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animationThread != null) {
            animationThread.stopAnimation();
            animationThread.interrupt();
            animationThread = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            int w = getImageWidth();
            int h = getImageHeight();
            canvas.save();
            canvas.translate(imageX, imageY);
            canvas.scale(scale, scale);
            drawable.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
            drawable.draw(canvas);
            canvas.restore();
        }
        // tells the animation thread that the frame is drawn
        if (frameDrawn.availablePermits() == 0) {
            frameDrawn.release();
        }
    }
}
