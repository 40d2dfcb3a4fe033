/*
 * Animator update listener whose kind decides how the stored FrameLayout is treated. Kind 0 treats
 * it as an ExpandableFrameLayout and sets its expansion from the animated value. Any other kind
 * treats it as a ViewAnimator and requests a new layout on each frame.
 */
package com.sellerex.id.view;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

public final class ExpandableLayoutUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    // Selects which animation step this listener runs
    public final int kind;
    public final FrameLayout layout;

    public ExpandableLayoutUpdateListener(FrameLayout layout, int kind) {
        this.kind = kind;
        this.layout = layout;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        FrameLayout layout = this.layout;
        switch (this.kind) {
            // The layout must be an ExpandableFrameLayout and the animated value a Float, or the
            // casts throw ClassCastException.
            case 0:
                ((ExpandableFrameLayout) layout).setExpansion$supercellId_release((Float) valueAnimator.getAnimatedValue());
                return;
            default:
                // Any kind other than 0 needs a ViewAnimator here, or this cast throws.
                ViewAnimator viewAnimator = (ViewAnimator) layout;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewAnimator, "this$0");
                viewAnimator.requestLayout();
                return;
        }
    }
}
