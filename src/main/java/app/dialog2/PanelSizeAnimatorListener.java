/*
 * Frame callback that watches the panel's width or height during an animation and asks the
 * activity to resize the head whenever that size differs from the previous frame. The last seen
 * size lives in an IntRef shared with the creator, so its initial value is what the first frame
 * compares against.
 */
package app.dialog2;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import com.sellerex.id.R;
import com.sellerex.id.ui.MainActivity;

import kotlin.jvm.internal.Ref;

public final class PanelSizeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final MainActivity activity;
    public final Ref.IntRef sizeRef;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.mode) {
            case 0: {
                int width = ((FrameLayout) this.activity.findViewById(R.id.panel)).getWidth();
                // Comparing with the stored size avoids resizing the head on frames where the
                // panel did not change.
                if (this.sizeRef.element != width) {
                    this.activity.updateHeadSize();
                }
                // The size is stored on every frame, so the next frame compares against this one.
                this.sizeRef.element = width;
                return;
            }
            default: {
                int height = ((FrameLayout) this.activity.findViewById(R.id.panel)).getHeight();
                if (this.sizeRef.element != height) {
                    this.activity.updateHeadSize();
                }
                this.sizeRef.element = height;
                return;
            }
        }
    }
    // 0 tracks the panel width, anything else its height.
    public final int mode;

    public PanelSizeAnimatorListener(MainActivity mainActivity, Ref.IntRef intRef, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
        this.sizeRef = intRef;
    }
}
