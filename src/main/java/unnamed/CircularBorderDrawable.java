/*
 * Draws an anti-aliased stroked oval in the colour the tint gives for the current drawable state.
 * setBorderTint reapplies the current state at once so the paint colour updates, and onStateChange
 * reports a change only when the resolved colour differs. Alpha and colour filter go straight onto
 * the one shared paint.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/** A ring of the border width along the bounds, in the tint's colour for the current state. */
final class CircularBorderDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private ColorStateList borderTint;

    CircularBorderDrawable(int borderWidth) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
    }

    void setBorderTint(ColorStateList tint) {
        borderTint = tint;
        onStateChange(getState());
        invalidateSelf();
    }

    @Override
    public boolean isStateful() {
        return borderTint != null && borderTint.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // With no tint the colour is 0, which is fully transparent, so the ring is invisible.
        int color = borderTint == null ? 0 : borderTint.getColorForState(state, borderTint.getDefaultColor());
        boolean changed = color != paint.getColor();
        paint.setColor(color);
        return changed;
    }

    @Override
    public void draw(Canvas canvas) {
        // The oval is inset by half the stroke so the stroke stays inside the bounds: width 4 on
        // bounds 0..100 gives rect 2..98, and the stroke covers 0..100.
        float half = paint.getStrokeWidth() / 2f;
        rect.set(getBounds());
        rect.inset(half, half);
        canvas.drawOval(rect, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
