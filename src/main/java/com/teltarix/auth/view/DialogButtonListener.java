/*
 * Forwards an Android dialog button click to one of three static handlers. The handler is picked
 * by the int kind fixed at construction, and it receives the lock, the payload and both click
 * arguments unchanged. Kind 0 goes to LoginUIManager.o, kind 1 to InfodeskNoticeManager.c, and any
 * other value to AppUpdateManager.b.
 */
package com.teltarix.auth.view;

import android.content.DialogInterface;

import com.teltarix.infodesk.InfodeskNoticeManager;
import com.teltarix.ui.AppUpdateManager;
import com.teltarix.util.MutexLock;

public final class DialogButtonListener implements DialogInterface.OnClickListener
{
    public final MutexLock lock;
    public final String payload;
    public final int kind;

    /**
     * The argument order is lock, payload, kind, unlike ResultCallbackRouter, which takes kind
     * first.
     */
    public DialogButtonListener(MutexLock lock, String payload, int kind) {
        this.kind = kind;
        this.lock = lock;
        this.payload = payload;
    }

    /**
     * This constructor always sets kind 0, so its clicks route to LoginUIManager.o.
     */
    public DialogButtonListener(String payload, MutexLock lock) {
        this.kind = 0;
        this.payload = payload;
        this.lock = lock;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                LoginUIManager.o(this.lock, this.payload, dialogInterface, which);
                return;
            case 1:
                InfodeskNoticeManager.c(this.lock, this.payload, dialogInterface, which);
                return;
            // Every kind other than 0 or 1, negatives included, lands here.
            default:
                AppUpdateManager.b(this.lock, this.payload, dialogInterface, which);
                return;
        }
    }
}
