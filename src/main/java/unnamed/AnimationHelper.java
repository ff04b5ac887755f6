package unnamed;

import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/** Interpolators of the button's show/hide and a listener for the end of an animation only. */
final class AnimationHelper {
    static final Interpolator fastOutSlowInInterpolator = new PathInterpolator(0.4F, 0.0F, 0.2F, 1.0F);
    static final Interpolator fastOutLinearInInterpolator = new PathInterpolator(0.4F, 0.0F, 1.0F, 1.0F);

    private AnimationHelper() {
    }

    abstract static class AnimationEndListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
