/*
 * A Runnable posted when a field on the registration email screen loses focus. It asks the
 * fragment's flow fragment to hide the keyboard unless a predicate holds, and does nothing if
 * there is no flow fragment. The variant picks the predicate: 0 uses IsEditTextPredicate, and any
 * other value uses IsEditTextMatcher.
 */
package app.register.ui;

import com.sellerex.id.ui.FlowFragment;

import kotlin.jvm.internal.Intrinsics;

public final class KeyboardHideTask implements Runnable {
    public final int variant;
    /**
     * Held as YoungPlayerEmailFragment but read through its RegisterPageFragment type to reach
     * getRegisterFlowFragment.
     */
    public final YoungPlayerEmailFragment fragment;

    public KeyboardHideTask(YoungPlayerEmailFragment youngPlayerEmailFragment, int variant) {
        this.variant = variant;
        this.fragment = youngPlayerEmailFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only 0 selects the first branch; every other value runs the default branch.
        switch (this.variant) {
            case 0:
                RegisterPageFragment registerPageFragment = this.fragment;
                Intrinsics.checkNotNullParameter(registerPageFragment, "this$0");
                FlowFragment registerFlowFragment = registerPageFragment.getRegisterFlowFragment();
                if (registerFlowFragment != null) {
                    registerFlowFragment.hideKeyboardUnless(IsEditTextPredicate.INSTANCE);
                    return;
                }
                return;
            default:
                RegisterPageFragment registerPageFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(registerPageFragment2, "this$0");
                FlowFragment registerFlowFragment2 = registerPageFragment2.getRegisterFlowFragment();
                if (registerFlowFragment2 != null) {
                    registerFlowFragment2.hideKeyboardUnless(IsEditTextMatcher.INSTANCE);
                    return;
                }
                return;
        }
    }
}
