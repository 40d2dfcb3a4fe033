/*
 * Animator update listener that redraws an AvatarEditView on every frame. The kind 0 branch and
 * the default branch both call invalidate, so the kind value does not change the result.
 */
package com.sellerex.id.view;

import android.animation.ValueAnimator;

public final class AvatarEditUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    // Selects which animation step this listener runs
    public final int kind;
    public final AvatarEditView avatarEditView;

    public AvatarEditUpdateListener(AvatarEditView view, int kind) {
        this.kind = kind;
        this.avatarEditView = view;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        AvatarEditView avatarEditView = this.avatarEditView;
        switch (this.kind) {
            case 0:
                avatarEditView.invalidate();
                return;
            default:
                avatarEditView.invalidate();
                return;
        }
    }
}
