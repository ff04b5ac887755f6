/*
 * Wraps a drawable, insets it by padding derived from the shadow sizes and the corner radius, and
 * draws an oval shadow behind it. setShadowSizes recomputes that inset whenever a size changes.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

/**
 * Draws a shadow of shadowSize under the wrapped drawable and pads the content by the largest
 * shadow size (more at the bottom, where the shadow falls).
 */
final class ShadowDrawableWrapper extends DrawableWrapper {
    private static final float BOTTOM_SCALE = 1.5F;
    private static final double COS_45 = Math.cos(Math.toRadians(45));

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF shadowRect = new RectF();
    private final float cornerRadius;
    private float maxShadowSize;
    float shadowSize;
    /** Adds the part of the corner radius that lies outside a rounded shape to the padding. */
    boolean cornerPaddingEnabled = true;

    ShadowDrawableWrapper(Context context, Drawable content, float radius, float shadowSize, float maxShadowSize) {
        super(content);
        this.cornerRadius = radius;
        shadowPaint.setColor(0x44000000);
        setShadowSizes(shadowSize, maxShadowSize);
    }

    void setShadowSizes(float shadowSize, float maxShadowSize) {
        // shadowSize is kept at zero or above and maxShadowSize at least as large, so the padding
        // always leaves room for the drawn shadow.
        this.shadowSize = Math.max(0F, shadowSize);
        this.maxShadowSize = Math.max(this.shadowSize, maxShadowSize);
        // The padding depends on maxShadowSize, so the content bounds must be recomputed here.
        onBoundsChange(getBounds());
        invalidateSelf();
    }

    void setShadowSize(float size) {
        setShadowSizes(size, maxShadowSize);
    }

    @Override
    public boolean getPadding(Rect padding) {
        // With maxShadowSize 4 and radius 8, corner is (1 - 0.707) * 8 ≈ 2.34, which gives side
        // ceil(6.34) = 7 and bottom ceil(6 + 2.34) = 9.
        float corner = cornerPaddingEnabled ? (float) ((1 - COS_45) * cornerRadius) : 0F;
        int side = (int) Math.ceil(maxShadowSize + corner);
        int bottom = (int) Math.ceil(maxShadowSize * BOTTOM_SCALE + corner);
        padding.set(side, side, side, bottom);
        return true;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        Rect padding = new Rect();
        getPadding(padding);
        if (getDrawable() != null) {
            getDrawable().setBounds(bounds.left + padding.left, bounds.top + padding.top,
                    bounds.right - padding.right, bounds.bottom - padding.bottom);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (getDrawable() != null && shadowSize > 0F) {
            shadowRect.set(getDrawable().getBounds());
            // With shadowSize 4 the oval grows 2 on each side and then moves down 2, so its top
            // meets the content and its bottom reaches 4 below it.
            shadowRect.inset(-shadowSize / 2F, -shadowSize / 2F);
            shadowRect.offset(0F, shadowSize / 2F);
            canvas.drawOval(shadowRect, shadowPaint);
        }
        // The content is drawn after the shadow so that it sits on top of it.
        super.draw(canvas);
    }
}
