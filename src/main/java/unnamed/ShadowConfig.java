package unnamed;

import android.graphics.drawable.Drawable;

/** What the button gives its background helper: its radius, its padding and its background. */
interface ShadowConfig {
    float getRadius();

    void setShadowPadding(int left, int top, int right, int bottom);

    void setBackgroundDrawable(Drawable background);
}
