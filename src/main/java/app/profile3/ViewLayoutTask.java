package app.profile3;

import app.ui.ViewExtensionsKt;

import android.view.View;
import android.view.ViewGroup;

import com.sellerex.id.view.ProgressBar;

import kotlin.jvm.internal.Intrinsics;

/**
 * Runnable that applies one deferred change to a view. Types 0 and 1 both restore the original top
 * padding to value. Any other type resizes the view to value pixels tall.
 */
public final class ViewLayoutTask implements Runnable {
    // Selects which of the posted view actions run() performs.
    public final int type;
    public final View view;
    public final int value;

    public ViewLayoutTask(View view, int value, int type) {
        this.type = type;
        this.view = view;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                View view = this.view;
                int i = this.value;
                int i2 = FriendsFragment.ZERO;
                // Throws if the view is null before any padding is set.
                Intrinsics.checkNotNullParameter(view, "$this_apply");
                ViewExtensionsKt.setOriginalPaddingTop(view, i);
                return;
            case 1:
                View view2 = this.view;
                int i3 = this.value;
                int i4 = PublicProfileGamesFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(view2, "$this_apply");
                ViewExtensionsKt.setOriginalPaddingTop(view2, i3);
                return;
            default:
                View view3 = this.view;
                int i5 = this.value;
                ProgressBar.Companion companion = ProgressBar.Companion;
                // The view must already have layout params, or the next line throws.
                ViewGroup.LayoutParams layoutParams = view3.getLayoutParams();
                layoutParams.height = i5;
                // Width follows the height at a fixed ratio.
                layoutParams.width = (int) (((float) i5) * 0.3090909F);
                // Reassigning the params makes the view request a new layout. Editing the fields
                // alone does not.
                view3.setLayoutParams(layoutParams);
                return;
        }
    }
}
