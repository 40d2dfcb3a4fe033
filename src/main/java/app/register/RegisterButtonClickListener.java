/*
 * Click handler for the register intro page. Mode 0 clears the pending registration and asks the
 * main activity to go back. Any other mode asks the register flow fragment to move to its next
 * step. Either path ends quietly if the host it needs cannot be found.
 */
package app.register;

import android.view.View;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.FlowFragment;
import com.sellerex.id.ui.MainActivity;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import app.dialog2.FragmentUtils;

public final class RegisterButtonClickListener implements View.OnClickListener {

    // 0: cancel the pending registration and go back; otherwise move on to the next step.
    public final int mode;

    public final RegisterIntroFragment fragment;

    public RegisterButtonClickListener(RegisterIntroFragment registerIntroFragment, int mode) {
        this.mode = mode;
        this.fragment = registerIntroFragment;
    }

    @Override
    public final void onClick(View v) {
        RegisterIntroFragment registerIntroFragment = this.fragment;
        ((WidthAdjustingMultilineButton) registerIntroFragment.getView().findViewById(R.id.okButton)).setEnabled(false);
        ((WidthAdjustingMultilineButton) registerIntroFragment.getView().findViewById(R.id.cancelButton)).setEnabled(false);
        if (mode == 0) {
            // The pending registration is cleared first, so going back does not depend on finding
            // a main activity.
            SupercellId.INSTANCE.clearPendingRegistration$supercellId_release();
            MainActivity mainActivity = FragmentUtils.getMainActivity(registerIntroFragment);
            if (mainActivity != null) {
                mainActivity.backAction();
            }
        } else {
            // If no flow fragment is found, the buttons stay disabled and nothing else happens,
            // because nothing here re-enables them.
            FlowFragment registerFlowFragment = registerIntroFragment.getRegisterFlowFragment();
            if (registerFlowFragment != null) {
                registerFlowFragment.moveToNext();
            }
        }
    }
}
