/*
 * Forwards view clicks to ChatListController: action code 0 calls onClick, and any other code
 * calls onAltClick, both with the clicked view.
 */
package app.braverel;

import android.view.View;

public final class ClickForwarder implements View.OnClickListener {
    /**
     * Set once in the constructor, so each instance always reaches the same handler.
     */
    public final int action;
    public final ChatListController controller;

    public ClickForwarder(ChatListController controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                ChatListController.onClick(controller, view);
                return;
            default:
                ChatListController.onAltClick(controller, view);
                return;
        }
    }
}
