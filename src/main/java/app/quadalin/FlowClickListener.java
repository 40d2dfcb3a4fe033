/*
 * Handles the two buttons of an intro step in the login flow, chosen by an action code. Both
 * branches first disable the ok and cancel buttons, so the screen cannot start a second action
 * while the first one runs. Code 0 clears the pending login on the SupercellId singleton and then
 * triggers the main activity's back action. Any other code advances the login flow fragment to its
 * next step.
 */
package app.quadalin;

import android.view.View;

import app.dialog2.ActivityExtensionsKt;
import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.FlowFragment;
import com.sellerex.id.ui.MainActivity;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

public final class FlowClickListener implements View.OnClickListener {
    public final int action;
    public final IntroStepFragment owner;

    public FlowClickListener(IntroStepFragment fragment, int action) {
        this.action = action;
        owner = fragment;
    }

    @Override // View$OnClickListener
    public final void onClick(View view) {
        switch (action) {
            case 0:
                {
                    IntroStepFragment fragment = owner;
                    ((WidthAdjustingMultilineButton) fragment.getView().findViewById(R.id.okButton)).setEnabled(false);
                    ((WidthAdjustingMultilineButton) fragment.getView().findViewById(R.id.cancelButton)).setEnabled(false);
                    SupercellId.INSTANCE.clearPendingLogin$supercellId_release();
                    MainActivity mainActivity = ActivityExtensionsKt.getMainActivity(fragment);
                    // Without a main activity the pending login is still cleared, but no back
                    // navigation happens and the buttons stay disabled.
                    if (mainActivity != null) {
                        mainActivity.backAction();
                    }
                    return;
                }
            default:
                {
                    IntroStepFragment fragment = owner;
                    ((WidthAdjustingMultilineButton) fragment.getView().findViewById(R.id.okButton)).setEnabled(false);
                    ((WidthAdjustingMultilineButton) fragment.getView().findViewById(R.id.cancelButton)).setEnabled(false);
                    // Without a flow fragment the step does not advance, and the buttons stay
                    // disabled.
                    FlowFragment loginFlowFragment = fragment.getLoginFlowFragment();
                    if (loginFlowFragment != null) {
                        loginFlowFragment.moveToNext();
                    }
                    return;
                }
        }
    }
}
