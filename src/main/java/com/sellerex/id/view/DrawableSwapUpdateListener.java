/*
 * Animator update listener that shows the animator's current value in the ProgressBarIcon's
 * ImageView when that value is a Drawable, and the fallback drawable given at construction
 * otherwise.
 */
package com.sellerex.id.view;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class DrawableSwapUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ProgressBarIcon progressBarIcon;
    public final Drawable fallback;

    public DrawableSwapUpdateListener(ProgressBarIcon progressBarIcon, Drawable drawable) {
        this.progressBarIcon = progressBarIcon;
        this.fallback = drawable;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ProgressBarIcon progressBarIcon = this.progressBarIcon;
        Drawable drawable = this.fallback;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(progressBarIcon, "this$0");
        ImageView imageView = progressBarIcon.imageView;
        Object animatedValue = valueAnimator.getAnimatedValue();
        if (!(animatedValue instanceof Drawable)) {
            animatedValue = null;
        }
        Drawable drawable2 = (Drawable) animatedValue;
        if (drawable2 != null) {
            drawable = drawable2;
        }
        // Runs on every frame, so the image is set again even when the value has not changed. A
        // null fallback combined with a non-Drawable value clears the image.
        imageView.setImageDrawable(drawable);
    }
}
