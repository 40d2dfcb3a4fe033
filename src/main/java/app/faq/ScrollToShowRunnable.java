/*
 * Scrolls a NestedScrollView part of the way toward the position that puts a descendant view's
 * bottom, plus margin, at the bottom edge of the viewport. The fraction is passed through a strong
 * ease-out Bezier curve and used to interpolate from the current scroll to that target. Calling it
 * with fractions from 0 to 1 therefore moves the scroll from where it is to the target.
 */
package app.faq;

import android.graphics.Rect;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import app.animation.BezierInterpolators;
import kotlin.math.MathKt;

public final class ScrollToShowRunnable implements Runnable {
    public final View view;
    public final NestedScrollView scrollView;
    public final int margin;
    public final float fraction;

    public ScrollToShowRunnable(NestedScrollView scrollView, View view, int margin, float fraction) {
        this.view = view;
        this.scrollView = scrollView;
        this.margin = margin;
        this.fraction = fraction;
    }

    @Override // Runnable
    public final void run() {
        View view = this.view;
        NestedScrollView scrollview = this.scrollView;
        // Only the vertical span matters: the rect covers the view's height in its own coordinates
        // and is then mapped into the scroll view's content coordinates.
        Rect rect = new Rect(0, 0, 0, view.getHeight());
        scrollview.offsetDescendantRectToMyCoords(view, rect);
        int dY = rect.bottom + this.margin - scrollview.getHeight();
        // Scrolls only downward. Example: bottom 900, margin 20 and height 600 give a target of
        // 320; from scrollY 100 with an eased value of 0.5 the result is round(220 * 0.5 + 100) =
        // 210.
        if (dY > scrollview.getScrollY()) {
            int scrollY = scrollview.getScrollY();
            scrollview.scrollTo(0, MathKt.roundToInt((dY - scrollY) * BezierInterpolators.getBezierEaseOutVeryStrong().getInterpolation(this.fraction) + scrollY));
        }
    }
}
