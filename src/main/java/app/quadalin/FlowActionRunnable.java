/*
 * Runs one of two deferred actions for an email login fragment, chosen by an action code. Code 0
 * checks the remember checkbox, but only when the fragment's view and that checkbox both exist.
 * Any other code asks the enclosing login flow fragment, if there is one, to hide the keyboard,
 * passing EditTextPredicate.INSTANCE to hideKeyboardUnless.
 */
package app.quadalin;

import com.sellerex.id.R;
import com.sellerex.id.ui.FlowFragment;
import com.sellerex.id.view.Checkbox;

public final class FlowActionRunnable implements Runnable {
    /**
     * Set once in the constructor: 0 selects the checkbox action, and any other value selects the
     * keyboard action.
     */
    public final int action;
    public final EmailLoginFragment owner;

    public FlowActionRunnable(EmailLoginFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override // Runnable
    public final void run() {
        switch (action) {
            case 0:
                {
                    EmailLoginFragment fragment = owner;
                    // A missing fragment view or checkbox is skipped.
                    if (fragment.getView() == null) {
                        return;
                    }
                    Checkbox ui = fragment.getView().findViewById(R.id.rememberCheckBox);
                    if (ui != null) {
                        ui.setChecked(true, true, false);
                    }
                    return;
                }
            default:
                {
                    // With no flow fragment present, nothing happens.
                    FlowFragment loginflowfragment = owner.getLoginFlowFragment();
                    if (loginflowfragment != null) {
                        loginflowfragment.hideKeyboardUnless(EditTextPredicate.INSTANCE);
                    }
                    return;
                }
        }
    }
}
