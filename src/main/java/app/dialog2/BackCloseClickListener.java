/*
 * Sends a click to the owning fragment's back handler or its close handler, depending on the mode
 * fixed at construction. One class serves both buttons, so each caller must pass the mode that
 * matches its button.
 */
package app.dialog2;

import android.view.View;

public final class BackCloseClickListener implements View.OnClickListener {

    public final BaseTransitionFragment owner;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.owner.handleBackAction(view);
                return;
            default:
                this.owner.handleCloseAction(view);
                return;
        }
    }
    // 0 handles the back button, anything else the close button.
    public final int mode;

    public BackCloseClickListener(BaseTransitionFragment baseTransitionFragment, int mode) {
        this.mode = mode;
        this.owner = baseTransitionFragment;
    }
}
