package app.dialog2;

import android.view.View;

import com.sellerex.id.R;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import kotlin.jvm.functions.Function1;

/**
 * Click listener for ConfirmDialogFragment. Both modes call onCancelListener if one is set, then
 * dismiss; a null listener still dismisses.
 */
public final class DialogButtonClickListener implements View.OnClickListener {

    public final ConfirmDialogFragment owner;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                Function1 listener = this.owner.getOnCancelListener();
                if (listener != null) {
                    listener.invoke(this.owner);
                }
                this.owner.dismissWithAnimation();
                return;
            }
            default: {
                ((WidthAdjustingMultilineButton) this.owner.getView().findViewById(R.id.cancelButton)).setEnabled(false);
                Function1 listener = this.owner.getOnCancelListener();
                if (listener != null) {
                    listener.invoke(this.owner);
                }
                this.owner.dismissWithAnimation();
                return;
            }
        }
    }
    // Selects which of the shared click callbacks this listener runs.
    public final int mode;

    public DialogButtonClickListener(ConfirmDialogFragment confirmDialogFragment, int mode) {
        this.mode = mode;
        this.owner = confirmDialogFragment;
    }
}
