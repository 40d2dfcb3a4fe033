/*
 * When the bottom sheet dialog is shown, finds its sheet frame and opens it fully, with the
 * collapsed state skipped and swipe-to-hide allowed.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class BottomSheetShowListener implements DialogInterface.OnShowListener {

    public final BottomSheetDialog dialog;

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        FrameLayout frameLayout = (FrameLayout) this.dialog.findViewById(R.id.design_bottom_sheet);
        // If the sheet frame is not found, the dialog keeps the behaviour it already had.
        if (frameLayout != null) {
            // State 3 is BottomSheetBehavior.STATE_EXPANDED, so the sheet starts fully open.
            BottomSheetBehavior.from(frameLayout).setState(3);
            BottomSheetBehavior.from(frameLayout).setSkipCollapsed(true);
            BottomSheetBehavior.from(frameLayout).setHideable(true);
        }
    }

    public BottomSheetShowListener(BottomSheetDialog dialogCopy) {
        this.dialog = dialogCopy;
    }
}
