package app.dialog2;

import android.animation.ValueAnimator;

/**
 * Exit fade of a BaseTransitionFragment: on every frame the owner's views go from startValue toward
 * 0, twice as fast as the animator runs. The last argument is true for an animated exit (shared
 * views then stay opaque, as in BaseTransitionFragment.applyAlpha).
 */
public final class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final BaseTransitionFragment owner;
    public final ValueAnimator animator;
    public final float startValue;
    public final boolean showError;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The fraction is doubled, so the fade is over halfway through the animation.
        float progress = this.startValue + (0.0F - this.startValue) * (this.animator.getAnimatedFraction() * 2.0F);
        // Progress is clamped to the range [0, 1].
        this.owner.applyAlpha(Float.compare(progress, 0.0F) >= 0 ? Float.compare(progress, 1.0F) > 0 ? 1.0F : progress : 0.0F, !this.showError);
    }

    public ProgressAnimatorListener(BaseTransitionFragment baseTransitionFragment, float startValue, ValueAnimator valueAnimator, boolean showError) {
        this.owner = baseTransitionFragment;
        this.startValue = startValue;
        this.animator = valueAnimator;
        this.showError = showError;
    }
}
