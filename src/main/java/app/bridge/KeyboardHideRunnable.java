/*
 * Closes the dialog held in VirtualKeyboardHandler.dialog. It hides the soft input, clears the
 * field's focus and may report a user dismissal. It then reapplies the system UI now and again
 * after a delay, dismisses the dialog and clears the static reference.
 */
package app.bridge;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sellerex.titan.KeyboardDialog;
import com.sellerex.titan.VirtualKeyboardHandler;

public final class KeyboardHideRunnable implements Runnable {
    public final boolean dismissedByUser;
    public final boolean keepDialog;

    public KeyboardHideRunnable(boolean dismissedByUser, boolean keepDialog) {
        this.dismissedByUser = dismissedByUser;
        this.keepDialog = keepDialog;
    }

    @Override
    public void run() {
        KeyboardDialog dialog = VirtualKeyboardHandler.dialog;
        if (dialog != null) {
            InputMethodManager manager = (InputMethodManager) dialog.gameApp.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                View editText = dialog.editText;
                if (editText != null) {
                    manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    dialog.editText.clearFocus();
                    // The dismissal callback fires only for a user dismissal that does not keep
                    // the dialog; the back-key path in KeyboardAwareLayout passes (true, false).
                    if (this.dismissedByUser && !this.keepDialog) {
                        VirtualKeyboardHandler.inputKeyboardDismissed();
                    }
                    dialog.gameApp.setSystemUiVisibility();
                    dialog.gameApp.setSystemUiVisibilityDelayed(2000);
                    dialog.dismiss();
                }
            }
            // Cleared even when the input manager or field is missing, so a later hide finds no
            // dialog and does nothing.
            VirtualKeyboardHandler.dialog = null;
        }
    }
}
