/*
 * Shared layout-change listener whose mode decides both the target's type and the work done. Mode
 * 0 copies the head frame's padding onto the head background, and mode 1 recomputes the profile
 * image cropper's matrix. Mode 2 stretches a logo background under its container's padding using
 * negative margins, and any other mode sizes a list row's online indicator. Each mode casts the
 * untyped target, so a mismatched target and mode fail at the first layout change.
 */
package app.dialog2;

import app.ui.IndicatorSizer;
import app.ui.RowAdapter;
import app.ui.ViewExtensionsKt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sellerex.id.R;
import com.sellerex.id.ui.MainActivity;
import com.sellerex.id.ui.customprofileimage.ProfileImageCropFragment;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {

    public final Object target;

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.mode) {
            case 0: {
                MainActivity activity = (MainActivity) this.target;
                // The padding is read from the head frame on every layout, so the background
                // follows padding changes made elsewhere.
                activity.getHeadBackground().setPadding(((FrameLayout) activity.findViewById(R.id.head)).getPaddingLeft(),
                        ((FrameLayout) activity.findViewById(R.id.head)).getPaddingTop(),
                        ((FrameLayout) activity.findViewById(R.id.head)).getPaddingRight(),
                        ((FrameLayout) activity.findViewById(R.id.head)).getPaddingBottom());
                return;
            }
            case 1: {
                ProfileImageCropFragment fragment = (ProfileImageCropFragment) this.target;
                fragment.updateCropMatrix();
                return;
            }
            case 2: {
                View containerView = (View) this.target;
                ImageView logo = (ImageView) containerView.findViewById(R.id.logo_background);
                ViewGroup.MarginLayoutParams marginLayoutParams = ViewExtensionsKt.getMarginLayoutParams(logo);
                if (marginLayoutParams != null) {
                    // Negative margins let the logo background extend under the container's padding.
                    int horizontalMargin = -Math.max(view.getPaddingLeft(), view.getPaddingRight());
                    // Each margin uses the larger padding of its pair. For example, padding 16
                    // left, 24 right, 8 top and 12 bottom gives -24 horizontally and -12
                    // vertically.
                    int verticalMargin = -Math.max(view.getPaddingTop(), view.getPaddingBottom());
                    // Margins are rewritten only when they differ. Since setLayoutParams requests
                    // a new layout, a pass that leaves the padding unchanged then triggers no
                    // further layout.
                    if (marginLayoutParams.leftMargin != horizontalMargin || marginLayoutParams.rightMargin != horizontalMargin
                            || marginLayoutParams.topMargin != verticalMargin || marginLayoutParams.bottomMargin != verticalMargin) {
                        marginLayoutParams.leftMargin = horizontalMargin;
                        marginLayoutParams.rightMargin = horizontalMargin;
                        marginLayoutParams.topMargin = verticalMargin;
                        marginLayoutParams.bottomMargin = verticalMargin;
                        ((ImageView) containerView.findViewById(R.id.logo_background)).setLayoutParams(marginLayoutParams);
                    }
                }
                return;
            }
            default: {
                RowAdapter.RowViewHolder holder = (RowAdapter.RowViewHolder) this.target;
                // Posted so the row's online indicator is sized after the current layout pass
                // completes, against the friend image as the row adapters size it.
                view.post(() -> IndicatorSizer.INSTANCE.updateSize(
                        holder.getContainerView().findViewById(R.id.onlineStatusIndicator),
                        holder.getContainerView().findViewById(R.id.friendImageView)));
                return;
            }
        }
    }
    // Selects which of the shared layout callbacks this listener runs.
    public final int mode;

    /**
     * The target must be a MainActivity for mode 0, a ProfileImageCropFragment for mode 1, the
     * container View for mode 2 and a RowViewHolder otherwise.
     */
    public LayoutChangeListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }
}
