/*
 * Each click first disables the tapped button, then reports the matching DialogButton, and finally
 * starts the animated dismiss. Because of this order, the decision is reported before dismissal
 * begins.
 */
package app.dialog2;

import android.view.View;

import com.sellerex.id.R;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import kotlin.jvm.functions.Function2;

/**
 * Click listener for DecisionDialogFragment's two buttons. Each reports its DialogButton to
 * onDecisionListener, if set, and then dismisses.
 */
public final class ConfirmButtonClickListener implements View.OnClickListener {

    public final DecisionDialogFragment owner;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                ((WidthAdjustingMultilineButton) this.owner.getView().findViewById(R.id.cancelButton)).setEnabled(false);
                Function2 listener = this.owner.getOnDecisionListener();
                if (listener != null) {
                    listener.invoke(this.owner, DialogButton.NEGATIVE);
                }
                // The dialog is dismissed even when no decision listener is set.
                this.owner.dismissWithAnimation();
                return;
            }
            default: {
                ((WidthAdjustingMultilineButton) this.owner.getView().findViewById(R.id.okButton)).setEnabled(false);
                Function2 listener = this.owner.getOnDecisionListener();
                if (listener != null) {
                    listener.invoke(this.owner, DialogButton.POSITIVE);
                }
                this.owner.dismissWithAnimation();
                return;
            }
        }
    }
    // 0 handles the cancel button, anything else the OK button.
    public final int mode;

    public ConfirmButtonClickListener(DecisionDialogFragment decisionDialogFragment, int mode) {
        this.mode = mode;
        this.owner = decisionDialogFragment;
    }
}
