// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (DialogManager).
package com.teltarix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Stand-in for the Kakao Games SDK's DialogManager (com.teltarix.ui.DialogManager).
 */
public final class DialogManager {
    private DialogManager() {}

    /** An alert with the message and one OK button; does nothing for a finishing activity. */
    public static void showErrorDialog(Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Closes the dialog; when the click is to be passed on (enabled) the listener is told the
     * dialog was dismissed.
     */
    public static void onDismissableDialogClick(boolean enabled, Activity activity, DialogInterface.OnDismissListener listener,
                                                DialogInterface dialog, int which) {
        dialog.dismiss();
        if (enabled && listener != null) {
            listener.onDismiss(dialog);
        }
    }
}
