/*
 * Floating action button behaviour that draws its own animated shadow. updateBackground stacks an
 * optional ripple layer, a tinted shape and a border into a LayerDrawable and wraps that in
 * ShadowDrawableWrapper as the view background. The constructor registers four state-to-tween
 * pairs. setState picks the first pair matching the view state, cancels the running tween and
 * starts the new one, which eases the shadow to elevation plus pressedTranslationZ, to elevation,
 * or to zero. show and hide play 200 ms view animations and track progress in animState.
 * updateBackground must run before getPadding, which reads shadowDrawable directly.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.design.R;
import android.support.design.widget.VisibilityAwareImageButton;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.StateSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class FabImplLollipop extends FloatingActionButtonImpl {
    /**
     * Tuples are scanned in insertion order, so the order of addState calls in the constructor
     * decides which state wins.
     */
    private final StateListAnimator stateListAnimator = new StateListAnimator();

    /**
     * Stays null until updateBackground runs; the tweens, onElevationsChanged and getPadding all
     * act on it.
     */
    ShadowDrawableWrapper shadowDrawable;

    public FabImplLollipop(VisibilityAwareImageButton view, ShadowConfig shadowConfig,
                           ValueAnimatorCompat.TweenCallbacks listener) {
        super(view, shadowConfig, listener);

        // First match wins: pressed and focused are checked before enabled, and enabled before
        // defaultState, so a pressed enabled button gets the raised shadow.
        stateListAnimator.addState(pressedState, createTween(new SumTween()));
        stateListAnimator.addState(focusedState, createTween(new SumTween()));
        stateListAnimator.addState(enabledState, createTween(new ElevationTween()));
        stateListAnimator.addState(defaultState, createTween(new ZeroTween()));
    }


    @Override
    void updateBackground(ColorStateList backGroundTint, PorterDuff.Mode backGroundTintMode, int borderTint, int borderSize) {

        // shape Drawable内填充 backGroundTint
        shapeDrawable = DrawableCompat.wrap(createBaseDrawable());
        DrawableCompat.setTintList(shapeDrawable, backGroundTint);
        // A null mode leaves the wrapped drawable's own tint mode in place.
        if (backGroundTintMode != null) {
            DrawableCompat.setTintMode(shapeDrawable, backGroundTintMode);
        }

        // Stroke Drawable内填充borderTint
        borderDrawable = DrawableCompat.wrap(createBaseDrawable());
        // Through createColorStateList, the border layer shows borderTint only when focused or
        // pressed and is transparent otherwise.
        DrawableCompat.setTintList(borderDrawable, createColorStateList(borderTint));
        Drawable[] layers;
        // With a positive border size, the drawable from createBorderDrawable becomes the bottom
        // layer. Otherwise rippleDrawable is cleared so the tint setters skip it.
        if (borderSize > 0) {
            // Ripple Drawable
            rippleDrawable = createBorderDrawable(borderSize, backGroundTint);

            layers = new Drawable[]{rippleDrawable, shapeDrawable, borderDrawable};
        } else {
            rippleDrawable = null;
            layers = new Drawable[]{shapeDrawable, borderDrawable};
        }

        layerDrawable = new LayerDrawable(layers);
        // Shadow sizes start at elevation and at elevation plus pressedTranslationZ. Corner
        // padding is switched off before the wrapper is invalidated and installed as the
        // background.
        shadowDrawable = new ShadowDrawableWrapper(
            view.getContext(), layerDrawable, shadowViewDelegate.getRadius(), elevation,
            elevation + pressedTranslationZ);
        shadowDrawable.cornerPaddingEnabled = false;
        shadowDrawable.invalidateSelf();
        shadowViewDelegate.setBackgroundDrawable(shadowDrawable);
    }

    @Override
    final void setBackgroundTintList(ColorStateList tint) {
        if (shapeDrawable != null) {
            DrawableCompat.setTintList(shapeDrawable, tint);
        }
        if (rippleDrawable != null) {
            // When the ripple layer exists, the same tint list is also passed to its border tint.
            rippleDrawable.setBorderTint(tint);
        }
    }

    @Override
    final void setBackgroundTintMode(PorterDuff.Mode tintMode) {
        if (shapeDrawable != null) {
            DrawableCompat.setTintMode(shapeDrawable, tintMode);
        }
    }

    @Override
    void setRippleColor(int rippleColor) {
        // The ripple colour goes to borderDrawable, using the same list that colours only focused
        // and pressed states.
        if (borderDrawable != null) {
            DrawableCompat.setTintList(borderDrawable, createColorStateList(rippleColor));
        }
    }

    @Override
    float getElevation() {
        return elevation;
    }

    @Override
    void onElevationsChanged(float elevation, float pressedTranslationZ) {
        if (shadowDrawable != null) {
            // Takes the new elevation together with the stored pressedTranslationZ field, then
            // calls updatePadding so the view picks up padding from the resized shadow.
            shadowDrawable.setShadowSizes(elevation, elevation + this.pressedTranslationZ);
            updatePadding();
        }
    }

    @Override
    void onCompatShadowChanged() {
        // Do nothing
    }

    @Override
    void getPadding(Rect rect) {
        // Requires updateBackground to have run first, since shadowDrawable is created only there.
        shadowDrawable.getPadding(rect);
    }

    @Override
    void setState(final int[] state) {
        // Linear scan for the first tuple whose specs match; match stays null if none do. For
        // example, a pressed and enabled state stops at the pressed tuple because it was added
        // first.
        StateListAnimator stateAnimator = this.stateListAnimator;
        int size = stateAnimator.tuples.size();
        int i = 0;
        StateListAnimator.Tuple match;
        // Find the first tuple whose state specs match the given state
        while (true) {
            if (i >= size) {
                match = null;
                break;
            }
            match = stateAnimator.tuples.get(i);
            if (StateSet.stateSetMatches(match.specs, state)) {
                break;
            }
            i++;
        }
        // A repeated match starts nothing, so repeated state updates do not replay a tween. On a
        // change the running tween is cancelled first; the new one reads its start size from
        // shadowDrawable on its first frame, so it continues from the current shadow.
        if (match != stateAnimator.lastMatch) {
            if (stateAnimator.lastMatch != null && stateAnimator.runningAnimator != null) {
                stateAnimator.runningAnimator.impl.cancel();
                stateAnimator.runningAnimator = null;
            }
            stateAnimator.lastMatch = match;
            if (match != null) {
                stateAnimator.runningAnimator = match.animator;
                stateAnimator.runningAnimator.impl.start();
            }
        }
    }

    @Override
    void jumpDrawableToCurrentState() {
        // Ends the running tween at once. lastMatch is left as is, so a later setState with the
        // same match does not start it again.
        StateListAnimator stateAnimator = this.stateListAnimator;
        if (stateAnimator.runningAnimator != null) {
            stateAnimator.runningAnimator.impl.end();
            stateAnimator.runningAnimator = null;
        }
    }

    @Override
    void hide(final ShowHideListener listener) {
        // If the view isn't visible currently, we shouldn't run the animation
        if (isHidden()) {
            return;
        }

        // 1 marks a hide in progress, and the end listener resets it to 0.
        animState = 1;

        Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.design_fab_out);
        anim.setInterpolator(AnimationHelper.fastOutLinearInInterpolator);
        anim.setDuration(200L);
        anim.setAnimationListener(new AnimationHelper.AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                animState = 0;
                view.internalSetVisibility(View.GONE, false);
                if (listener != null) {
                    listener.onHidden();
                }
            }
        });

        view.startAnimation(anim);
    }

    @Override
    void show(final ShowHideListener listener) {
        // If the view isn't hidden currently, we shouldn't run the animation
        if (isShown()) {
            return;
        }

        // 2 marks a show in progress; the view is made visible first so the in-animation has
        // something to draw.
        animState = 2;

        view.internalSetVisibility(View.VISIBLE, false);

        Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.design_fab_in);
        anim.setDuration(200L);
        anim.setInterpolator(AnimationHelper.fastOutSlowInInterpolator);
        anim.setAnimationListener(new AnimationHelper.AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                animState = 0;
                if (listener != null) {
                    listener.onShown();
                }
            }
        });
        view.startAnimation(anim);
    }

    /**
     * Creates ColorStateList for ripple color.
     *
     * @param color will be used as the color of the ripple
     * @return ColorStateList for ripple color
     */
    private static ColorStateList createColorStateList(int color) {
        // Specs match top to bottom: focused and pressed get the colour, and the empty spec
        // matches every other state, giving 0, which is fully transparent.
        return new ColorStateList(new int[][]{
            focusedState,
            pressedState,
            new int[]{}},
            new int[]{
                color,
                color,
                0});
    }

    /**
     * 创建阴影的动画
     *
     * @return ValueAnimatorCompat
     */
    private ValueAnimatorCompat createTween(ShadowAnimatorListener listener) {
        // Every tween runs 100 ms from 0 to 1, and its listener turns that fraction into a shadow
        // size, so one animator setup serves all three targets.
        ValueAnimatorCompat animator = animatorProvider.createAnimator();
        animator.setInterpolator(interpolator);
        animator.setDuration(100L);
        animator.setListener((ValueAnimatorCompat.AnimatorLifecycleListener) listener);
        animator.setUpdateListener((ValueAnimatorCompat.AnimatorListener) listener);
        animator.setFloatValues(0.0F, 1.0F);
        return animator;
    }

    final class SumTween extends ShadowAnimatorListener {
        SumTween() {
        }

        @Override
        protected final float getTargetValue() {
            return elevation + pressedTranslationZ;
        }
    }

    final class ElevationTween extends ShadowAnimatorListener {
        ElevationTween() {
        }

        @Override
        protected final float getTargetValue() {
            return elevation;
        }
    }

    final class ZeroTween extends ShadowAnimatorListener {
        ZeroTween() {
        }

        @Override
        protected final float getTargetValue() {
            return 0f;
        }
    }

    abstract class ShadowAnimatorListener extends ValueAnimatorCompat.AnimatorListenerAdapter
        implements ValueAnimatorCompat.AnimatorListener {

        /**
         * True from the first update until onAnimationEnd, so the start and target values are
         * captured once per run.
         */
        private boolean started;
        private float startValue;
        private float endValue;

        private ShadowAnimatorListener() {
        }

        @Override
        public final void onAnimationUpdate(ValueAnimatorCompat animator) {
            if (!started) {
                // Values are captured on the first frame, not at construction, so each run uses
                // the elevation current when it starts. Example: shadow 4, target 10, fraction 0.5
                // gives 7.
                startValue = shadowDrawable.shadowSize;
                endValue = getTargetValue();

                started = true;
            }

            // Now update the shadow radius to the new value
            shadowDrawable.setShadowSize(
                startValue + ((endValue - startValue) * animator.impl.getAnimatedFraction()));
        }

        @Override
        public final void onAnimationEnd(ValueAnimatorCompat animator) {
            // Snaps to the exact target and clears started so the next run captures fresh values.
            shadowDrawable.setShadowSize(endValue);
            started = false;
        }

        /**
         * 提供动画的目标值<br/>
         * 抽象函数，子类实现
         *
         * @return 动画的目标值
         */
        protected abstract float getTargetValue();
    }
}
