/*
 * Forwards a dialog button click to OnlinePushManager's push-setting handler, along with the
 * Activity and flag fixed at construction.
 */
package com.teltarix.push;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Forwards the click event of a push dialog to OnlinePushManager.
 */
public final class PushDialogClickListener implements DialogInterface.OnClickListener {
    public final boolean enabled;
    public final Activity activity;

    public PushDialogClickListener(final Activity activity, final boolean enabled) {
        this.enabled = enabled;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        OnlinePushManager.onPushSettingDialogClick(this.enabled, this.activity, dialog, which);
    }
}
