/*
 * Frame callback that sets the panel's layout width between fixed start and end values by the
 * animator's fraction, then requests layout.
 */
package app.dialog2;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import com.sellerex.id.R;
import com.sellerex.id.ui.MainActivity;

import kotlin.math.MathKt;

public final class PanelWidthAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final MainActivity activity;
    public final ValueAnimator animator;
    public final int endWidth;
    public final int startWidth;

    /**
     * For example, startWidth 200, endWidth 400 and fraction 0.75 give (400 - 200) * 0.75 + 200 =
     * 350, rounded to an int.
     */
    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ((FrameLayout) this.activity.findViewById(R.id.panel)).getLayoutParams().width = MathKt.roundToInt((this.endWidth - this.startWidth)
                * this.animator.getAnimatedFraction() + this.startWidth);
        ((FrameLayout) this.activity.findViewById(R.id.panel)).requestLayout();
    }

    public PanelWidthAnimatorListener(int startWidth, int endWidth, ValueAnimator valueAnimator, MainActivity mainActivity) {
        this.activity = mainActivity;
        this.startWidth = startWidth;
        this.endWidth = endWidth;
        this.animator = valueAnimator;
    }
}
