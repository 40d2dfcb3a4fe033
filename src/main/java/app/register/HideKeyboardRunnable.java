/*
 * Deferred task that makes the register flow fragment hide the keyboard unless a predicate holds.
 * The mode picks between two predicates. It is posted from a focus listener, and it does nothing
 * when the page has no flow fragment.
 */
package app.register;

import com.sellerex.id.ui.FlowFragment;

public final class HideKeyboardRunnable implements Runnable {

    // Picks which predicate decides whether the keyboard stays open.
    public final int mode;

    public final RegisterEnterEmailFragment fragment;

    public HideKeyboardRunnable(RegisterEnterEmailFragment registerEnterEmailFragment, int mode) {
        this.mode = mode;
        this.fragment = registerEnterEmailFragment;
    }

    @Override
    public final void run() {
        BaseRegisterPage baseRegisterPage = this.fragment;
        FlowFragment registerFlowFragment = baseRegisterPage.getRegisterFlowFragment();
        // A page with no flow fragment has nothing to act on, so the call is skipped and the task
        // ends quietly.
        if (registerFlowFragment != null) {
            if (mode == 0) {
                registerFlowFragment.hideKeyboardUnless(IsEditTextPredicate.INSTANCE);
            } else {
                registerFlowFragment.hideKeyboardUnless(IsEditTextPredicateCopy.INSTANCE);
            }
        }
    }
}
