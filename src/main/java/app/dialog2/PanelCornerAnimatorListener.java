/*
 * On each animation frame, moves the panel's top margin and the head background's corner radius
 * from their construction-time start values toward the activity's current targets, scaled by the
 * animator's fraction. The targets are read from the activity on every frame, so a change to them
 * mid-animation is followed.
 */
package app.dialog2;

import app.ui.ViewExtensionsKt;

import android.animation.ValueAnimator;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sellerex.id.R;
import com.sellerex.id.ui.MainActivity;

import kotlin.math.MathKt;

public final class PanelCornerAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final MainActivity activity;
    public final ValueAnimator animator;
    public final float startRadius;
    public final int startMargin;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        FrameLayout layout = (FrameLayout) this.activity.findViewById(R.id.panel);
        ViewGroup.MarginLayoutParams marginLayoutParams = ViewExtensionsKt.getMarginLayoutParams(layout);
        if (marginLayoutParams != null) {
            // For example, startMargin 40, a panel top margin of 0 and fraction 0.25 give (0 - 40)
            // * 0.25 + 40 = 30.
            marginLayoutParams.topMargin = MathKt.roundToInt((this.activity.getPanelTopMargin() - this.startMargin)
                    * this.animator.getAnimatedFraction() + this.startMargin);
        }
        // The radius is interpolated even when the panel has no margin layout params and its
        // margin was left alone.
        this.activity.getHeadBackground().setCornerRadius((this.activity.getHeadCornerRadius() - this.startRadius)
                * this.animator.getAnimatedFraction() + this.startRadius);
        ((FrameLayout) this.activity.findViewById(R.id.panel)).requestLayout();
    }

    public PanelCornerAnimatorListener(MainActivity mainActivity, int startMargin, ValueAnimator valueAnimator, float startRadius) {
        this.activity = mainActivity;
        this.startMargin = startMargin;
        this.animator = valueAnimator;
        this.startRadius = startRadius;
    }
}
