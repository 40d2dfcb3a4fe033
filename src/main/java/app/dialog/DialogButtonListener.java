/*
 * Click handler for a ConfirmDialog's buttons: kind 0 runs the dialog's onOk callback and any
 * other kind runs onCancel. Both paths disable the ok and cancel buttons, pass the dialog to the
 * callback if one is set, and then dismiss with an animation on the stored view.
 */
package app.dialog;

import android.view.View;

import com.sellerex.id.R;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class DialogButtonListener implements View.OnClickListener {
    public final int kind;
    public final ConfirmDialog dialog;
    public final View view;

    public DialogButtonListener(ConfirmDialog confirmDialog, View view, int kind) {
        this.kind = kind;
        this.dialog = confirmDialog;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                ConfirmDialog confirmDialog = this.dialog;
                View dialogView = this.view;
                // Kotlin runtime null checks; a null dialog or view throws, naming the value.
                Intrinsics.checkNotNullParameter(confirmDialog, "this$0");
                ((WidthAdjustingMultilineButton) confirmDialog.findViewById(R.id.okButton)).setEnabled(false);
                ((WidthAdjustingMultilineButton) confirmDialog.findViewById(R.id.cancelButton)).setEnabled(false);
                // Both buttons are disabled before the callback runs, so further taps during the
                // exit animation cannot fire another callback.
                Function1 callback = confirmDialog.onOk;
                if (callback != null) {
                    callback.invoke(confirmDialog);
                }
                Intrinsics.checkNotNullExpressionValue(dialogView, "view");
                // Dismissal runs whether or not a callback was set, and it uses the view given at
                // construction, not the clicked one.
                confirmDialog.dismissWithAnimation(dialogView);
                return;
            }
            default: {
                ConfirmDialog confirmDialog = this.dialog;
                View dialogView = this.view;
                Intrinsics.checkNotNullParameter(confirmDialog, "this$0");
                ((WidthAdjustingMultilineButton) confirmDialog.findViewById(R.id.okButton)).setEnabled(false);
                ((WidthAdjustingMultilineButton) confirmDialog.findViewById(R.id.cancelButton)).setEnabled(false);
                // Same steps as the ok branch, but the callback invoked is onCancel.
                Function1 callback = confirmDialog.onCancel;
                if (callback != null) {
                    callback.invoke(confirmDialog);
                }
                Intrinsics.checkNotNullExpressionValue(dialogView, "view");
                confirmDialog.dismissWithAnimation(dialogView);
                return;
            }
        }
    }
}
