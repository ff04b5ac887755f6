/*
 * Wraps one platform ValueAnimator so that callers' listeners receive this wrapper instead of the
 * platform Animator. The setters pass duration, interpolator and float values straight to impl.
 * setListener and setUpdateListener register adapters that turn each platform callback into a call
 * with ValueAnimatorCompat.this. Starting, cancelling and reading the animated value go through
 * impl directly, because the wrapper has no methods for them.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

/** A value animation (impl) whose listeners are told with this object. */
final class ValueAnimatorCompat {
    /** Makes the animators. */
    interface TweenCallbacks {
        /**
         * Whoever needs an animator asks this callback for a new wrapper instead of constructing
         * one.
         */
        ValueAnimatorCompat createAnimator();
    }

    /**
     * Mirrors the platform start, end and cancel callbacks, each given the wrapper. There is no
     * repeat callback.
     */
    interface AnimatorLifecycleListener {
        void onAnimationStart(ValueAnimatorCompat animator);

        void onAnimationEnd(ValueAnimatorCompat animator);

        void onAnimationCancel(ValueAnimatorCompat animator);
    }

    interface AnimatorListener {
        void onAnimationUpdate(ValueAnimatorCompat animator);
    }

    /**
     * Empty defaults, so a listener overrides only the callbacks it needs.
     */
    static class AnimatorListenerAdapter implements AnimatorLifecycleListener {
        @Override
        public void onAnimationStart(ValueAnimatorCompat animator) {
        }

        @Override
        public void onAnimationEnd(ValueAnimatorCompat animator) {
        }

        @Override
        public void onAnimationCancel(ValueAnimatorCompat animator) {
        }
    }

    /**
     * Package-visible so that callers can start, cancel or read getAnimatedValue on it themselves.
     */
    final ValueAnimator impl = new ValueAnimator();

    void setInterpolator(Interpolator interpolator) {
        impl.setInterpolator(interpolator);
    }

    void setDuration(long duration) {
        impl.setDuration(duration);
    }

    void setFloatValues(float... values) {
        impl.setFloatValues(values);
    }

    /**
     * addListener adds and does not replace, so each call registers one more listener and all of
     * them are told.
     */
    void setListener(final AnimatorLifecycleListener listener) {
        impl.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart(ValueAnimatorCompat.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd(ValueAnimatorCompat.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimationCancel(ValueAnimatorCompat.this);
            }
        });
    }

    /**
     * Like setListener, each call adds one more update listener. Nothing is removed.
     */
    void setUpdateListener(final AnimatorListener listener) {
        impl.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The wrapper is passed on instead of animation. The current value is read through
                // impl.
                listener.onAnimationUpdate(ValueAnimatorCompat.this);
            }
        });
    }
}
