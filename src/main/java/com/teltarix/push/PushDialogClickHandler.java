/*
 * Sends a dialog button click to one of two static handlers, chosen by an integer fixed at
 * construction, and forwards the stored flag, Activity and payload. The payload is cast only when
 * a click arrives, so its type must match the mode.
 */
package com.teltarix.push;

import android.app.Activity;
import android.content.DialogInterface;

import com.teltarix.ui.DialogManager;

/**
 * Dialog click listener shared by two callers; the mode selects the target.
 */
public final class PushDialogClickHandler implements DialogInterface.OnClickListener {
    public final int mode;
    public final boolean enabled;
    public final Activity activity;
    public final Object payload;

    public PushDialogClickHandler(final boolean enabled, final Activity activity, final Object payload, final int mode) {
        this.mode = mode;
        this.enabled = enabled;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch (this.mode) {
            case 0: {
                // Mode 0 needs a String payload; any other type throws ClassCastException on
                // click, not at construction.
                OnlinePushManager.onPushMessageDialogClick(this.enabled, this.activity, (String) this.payload, dialog, which);
                break;
            }

            default: {
                // Every non-zero mode needs an OnDismissListener payload; a null payload passes
                // the cast.
                DialogManager.onDismissableDialogClick(this.enabled, this.activity, (DialogInterface.OnDismissListener) this.payload, dialog, which);
                break;
            }
        }
    }
}
