/*
 * Animator update listener that recomputes a ProgressBarIcon's shadow alpha on each frame.
 */
package com.sellerex.id.view;

import android.animation.ValueAnimator;

public final class ProgressBarIconUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    // Selects which animation step this listener runs
    public final int kind;
    public final ProgressBarIcon progressBarIcon;

    public ProgressBarIconUpdateListener(ProgressBarIcon icon, int kind) {
        this.kind = kind;
        this.progressBarIcon = icon;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Kind 0, kind 1 and every other value run the same call, so the kind does not affect the
        // result. Each branch first fails fast if the icon is null.
        switch (this.kind) {
            case 0:
                ProgressBarIcon progressBarIcon = this.progressBarIcon;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(progressBarIcon, "this$0");
                progressBarIcon.updateShadowAlpha();
                return;
            case 1:
                ProgressBarIcon progressBarIcon2 = this.progressBarIcon;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(progressBarIcon2, "this$0");
                progressBarIcon2.updateShadowAlpha();
                return;
            default:
                ProgressBarIcon progressBarIcon3 = this.progressBarIcon;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(progressBarIcon3, "this$0");
                progressBarIcon3.updateShadowAlpha();
                return;
        }
    }
}
