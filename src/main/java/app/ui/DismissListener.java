/*
 * Clears the owning queue's dialogRef when a dialog is dismissed, so the queue stops holding that
 * dialog.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final NotificationQueue owner;

    public DismissListener(NotificationQueue owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        // Drop the reference to the dismissed dialog.
        owner.dialogRef = null;
    }
}
