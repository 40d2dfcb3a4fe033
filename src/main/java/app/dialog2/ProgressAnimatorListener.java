package app.dialog2;

import android.animation.ValueAnimator;

import util.Analytics;

/**
 * On every frame it passes the owner a progress value derived from the animator's fraction, with
 * showError passed through unchanged.
 */
public final class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final BaseTransitionFragment owner;
    public final ValueAnimator animator;
    public final float startValue;
    public final boolean showError;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The fraction is doubled, so the value passed to lerp runs from 0 to 2 over the
        // animation.
        float progress = Analytics.lerp(0.0F, this.startValue, this.animator.getAnimatedFraction() * 2.0F, this.startValue);
        // Progress is clamped to the range [0, 1].
        this.owner.updateProgress(Float.compare(progress, 0.0F) >= 0 ? Float.compare(progress, 1.0F) > 0 ? 1.0F : progress : 0.0F, this.showError);
    }

    public ProgressAnimatorListener(BaseTransitionFragment baseTransitionFragment, float startValue, ValueAnimator valueAnimator, boolean showError) {
        this.owner = baseTransitionFragment;
        this.startValue = startValue;
        this.animator = valueAnimator;
        this.showError = showError;
    }
}
