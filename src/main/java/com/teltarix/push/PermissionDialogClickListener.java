/*
 * Sends a dialog button click to one of two static handlers, chosen by an integer fixed at
 * construction, and passes along the stored Activity, the dialog and the pressed button.
 */
package com.teltarix.push;

import android.app.Activity;
import android.content.DialogInterface;

import com.teltarix.web.WebDialogManager;

/**
 * Dialog click listener shared by two callers; the mode selects the target.
 */
public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Activity activity;

    public PermissionDialogClickListener(final Activity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch (this.mode) {
            // Mode 0 goes to the push-permission handler.
            case 0: {
                PushPermissionManager.onPermissionDialogClick(this.activity, dialog, which);
                break;
            }

            // Any mode other than 0, negative values included, reaches the web dialog handler.
            default: {
                WebDialogManager.onWebDialogClick(this.activity, dialog, which);
                break;
            }
        }
    }
}
