/*
 * Holds the button's drawables, elevation and show/hide animation state, leaving background, tint,
 * ripple, elevation, padding and the show and hide animations to a subclass. Whether the button
 * counts as hidden or shown comes from the view's visibility together with animState.
 * updatePadding asks the subclass for the shadow insets and hands them to the shadow delegate.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.VisibilityAwareImageButton;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Background, shadow and show/hide of a floating action button; the platform-specific part is
 * left to the subclass. animState: 0 none, 1 hiding, 2 showing.
 */
abstract class FloatingActionButtonImpl {
    /**
     * State sets for the button's pressed, focused, enabled and default looks; defaultState is
     * empty, which in a state list matches any state.
     */
    static final int[] pressedState = {android.R.attr.state_pressed, android.R.attr.state_enabled};
    static final int[] focusedState = {android.R.attr.state_focused, android.R.attr.state_enabled};
    static final int[] enabledState = {android.R.attr.state_enabled};
    static final int[] defaultState = new int[0];

    final VisibilityAwareImageButton view;
    final ShadowConfig shadowViewDelegate;
    final ValueAnimatorCompat.TweenCallbacks animatorProvider;
    final Interpolator interpolator = AnimationHelper.fastOutSlowInInterpolator;

    Drawable shapeDrawable;
    Drawable borderDrawable;
    CircularBorderDrawable rippleDrawable;
    Drawable layerDrawable;
    float elevation;
    float pressedTranslationZ;
    /**
     * isHidden and isShown combine this with the view's visibility, so a running animation counts
     * as the state it is heading to.
     */
    int animState = 0;

    /**
     * The same rect is reused by every updatePadding call rather than allocated each time.
     */
    private final Rect paddingRect = new Rect();

    /** Told when a show or hide has ended. */
    interface ShowHideListener {
        void onShown();

        void onHidden();
    }

    FloatingActionButtonImpl(VisibilityAwareImageButton view, ShadowConfig shadowConfig,
                             ValueAnimatorCompat.TweenCallbacks animatorProvider) {
        this.view = view;
        this.shadowViewDelegate = shadowConfig;
        this.animatorProvider = animatorProvider;
    }

    abstract void updateBackground(ColorStateList backGroundTint, PorterDuff.Mode backGroundTintMode, int borderTint, int borderSize);

    abstract void setBackgroundTintList(ColorStateList tint);

    abstract void setBackgroundTintMode(PorterDuff.Mode tintMode);

    abstract void setRippleColor(int rippleColor);

    abstract float getElevation();

    abstract void onElevationsChanged(float elevation, float pressedTranslationZ);

    abstract void onCompatShadowChanged();

    abstract void getPadding(Rect rect);

    abstract void setState(int[] state);

    abstract void jumpDrawableToCurrentState();

    abstract void hide(ShowHideListener listener);

    abstract void show(ShowHideListener listener);

    boolean isHidden() {
        // A visible view is hidden only while a hide runs; an invisible one is hidden unless a
        // show runs, so a GONE view with animState 2 reports false.
        return view.getVisibility() == View.VISIBLE ? animState == 1 : animState != 2;
    }

    boolean isShown() {
        // This is the mirror rule: an invisible view counts as shown only while a show runs, and a
        // visible one unless a hide runs.
        return view.getVisibility() != View.VISIBLE ? animState == 2 : animState != 1;
    }

    /** A white circle; the tint gives it its colour. */
    GradientDrawable createBaseDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(0xFFFFFFFF);
        return drawable;
    }

    CircularBorderDrawable createBorderDrawable(int borderSize, ColorStateList tint) {
        CircularBorderDrawable drawable = new CircularBorderDrawable(borderSize);
        drawable.setBorderTint(tint);
        return drawable;
    }

    /** Gives the view the shadow's padding. */
    final void updatePadding() {
        // The subclass fills paddingRect with its shadow insets, which the delegate then applies
        // as the view's padding.
        getPadding(paddingRect);
        shadowViewDelegate.setShadowPadding(paddingRect.left, paddingRect.top, paddingRect.right, paddingRect.bottom);
    }
}
