/*
 * Keeps the landscape header's online-status indicator sized to match the profile image as layouts
 * change. Mode 0 resizes the indicator against the view that was just laid out. Any other mode
 * acts only when that view's bounds moved, and then posts a radius update measured against the
 * profile image. Views are looked up through the owner's getView(), so the listener must only fire
 * while the fragment has a view.
 */
package app.dialog2;

import app.ui.IndicatorSizer;

import android.view.View;
import android.widget.ImageView;

import com.sellerex.id.R;
import com.sellerex.id.ui.HeadLoggedInLandscapeFragment;
import com.sellerex.id.view.MyAvatarView;

public final class AvatarLayoutChangeListener implements View.OnLayoutChangeListener {

    public final HeadLoggedInLandscapeFragment owner;

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.mode) {
            case 0: {
                ImageView indicator = (ImageView) this.owner.getView().findViewById(R.id.head_online_status_indicator);
                IndicatorSizer.INSTANCE.updateSize(indicator, view);
                return;
            }
            default: {
                // Skipped when all four bounds equal the old ones, so a re-layout in the same
                // place does no work.
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    // Once laid out, the status indicator's circle radius follows the moved image.
                    View root = this.owner.getView();
                    ((MyAvatarView) root.findViewById(R.id.head_profile_image))
                            .post(() -> IndicatorSizer.INSTANCE.updateRadius(
                                    root.findViewById(R.id.head_online_status_indicator), root.findViewById(R.id.head_profile_image)));
                }
                return;
            }
        }
    }
    // Selects which of the shared layout callbacks this listener runs.
    public final int mode;

    /**
     * The mode must be fixed here, because onLayoutChange branches on it for every callback.
     */
    public AvatarLayoutChangeListener(HeadLoggedInLandscapeFragment headLoggedInLandscapeFragment, int mode) {
        this.mode = mode;
        this.owner = headLoggedInLandscapeFragment;
    }
}
