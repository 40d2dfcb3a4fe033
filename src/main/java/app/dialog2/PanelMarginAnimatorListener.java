/*
 * Frame callback that interpolates one dimension, chosen by mode, from a fixed start value toward
 * a target read from the activity on every frame, then requests layout so the change shows. Frames
 * where the target size or the margin params are missing leave that dimension unchanged.
 */
package app.dialog2;

import app.ui.ViewExtensionsKt;

import android.animation.ValueAnimator;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sellerex.id.R;
import com.sellerex.id.ui.MainActivity;

import kotlin.math.MathKt;

public final class PanelMarginAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final MainActivity activity;
    public final ValueAnimator animator;
    public final int startValue;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.mode) {
            case 0: {
                FrameLayout layout = (FrameLayout) this.activity.findViewById(R.id.panel);
                ViewGroup.MarginLayoutParams marginLayoutParams = ViewExtensionsKt.getMarginLayoutParams(layout);
                if (marginLayoutParams != null) {
                    // For example, startValue 100, a target of 300 and fraction 0.5 give (300 -
                    // 100) * 0.5 + 100 = 200, rounded to the nearest int.
                    marginLayoutParams.leftMargin = MathKt.roundToInt((this.activity.getPanelLeftMargin() - this.startValue)
                            * this.animator.getAnimatedFraction() + this.startValue);
                }
                ((FrameLayout) this.activity.findViewById(R.id.panel)).requestLayout();
                return;
            }
            case 1: {
                Number number = this.activity.getHeadWidth();
                // A null head width means no target is known yet, so this frame leaves the head
                // untouched and requests no layout.
                if (number != null) {
                    int intValue = number.intValue();
                    ((FrameLayout) this.activity.findViewById(R.id.head)).getLayoutParams().width = MathKt.roundToInt((intValue - this.startValue)
                            * this.animator.getAnimatedFraction() + this.startValue);
                    ((FrameLayout) this.activity.findViewById(R.id.head)).requestLayout();
                }
                return;
            }
            default: {
                Number number = this.activity.getHeadHeight();
                if (number != null) {
                    int intValue = number.intValue();
                    ((FrameLayout) this.activity.findViewById(R.id.head)).getLayoutParams().height = MathKt.roundToInt((intValue - this.startValue)
                            * this.animator.getAnimatedFraction() + this.startValue);
                    ((FrameLayout) this.activity.findViewById(R.id.head)).requestLayout();
                }
                return;
            }
        }
    }
    // 0 animates the panel's left margin, 1 the head width, anything else the head height.
    public final int mode;

    /**
     * startValue is the dimension's value when the animation began, and the fraction is read from
     * the passed animator, not from the one given to onAnimationUpdate.
     */
    public PanelMarginAnimatorListener(int startValue, int mode, ValueAnimator valueAnimator, MainActivity mainActivity) {
        this.mode = mode;
        this.activity = mainActivity;
        this.startValue = startValue;
        this.animator = valueAnimator;
    }
}
