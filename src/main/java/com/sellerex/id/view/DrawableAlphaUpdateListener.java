/*
 * Animator update listener that drives a CheckmarkDrawable. Kind 0 feeds the animated float into
 * the checkmark path, and any other kind feeds the animated integer into its alpha. In both cases
 * the drawable is invalidated so the new state is drawn.
 */
package com.sellerex.id.view;

import android.animation.ValueAnimator;

public final class DrawableAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    // Selects which animation step this listener runs
    public final int kind;
    public final CheckmarkDrawable checkmarkDrawable;

    public DrawableAlphaUpdateListener(CheckmarkDrawable checkmarkDrawable, int kind) {
        this.kind = kind;
        this.checkmarkDrawable = checkmarkDrawable;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.kind) {
            case 0:
                CheckmarkDrawable drawable = this.checkmarkDrawable;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(drawable, "this$0");
                Object animatedValue = valueAnimator.getAnimatedValue();
                Float f = null;
                if (animatedValue instanceof Float) {
                    f = (Float) animatedValue;
                }
                // A value that is not a Float draws the full path, using 1.0.
                drawable.updatePath(f != null ? f.floatValue() : 1.0f);
                drawable.invalidateSelf();
                return;
            default:
                CheckmarkDrawable drawable2 = this.checkmarkDrawable;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(drawable2, "this$0");
                Object animatedValue2 = valueAnimator.getAnimatedValue();
                Integer num = null;
                if (animatedValue2 instanceof Integer) {
                    num = (Integer) animatedValue2;
                }
                // A value that is not an Integer falls back to 255, full opacity. The paint color
                // is recomputed before invalidateSelf so that the redraw uses the new alpha.
                drawable2.animAlpha = num != null ? num.intValue() : 255;
                drawable2.updatePaintColor();
                drawable2.invalidateSelf();
                return;
        }
    }
}
