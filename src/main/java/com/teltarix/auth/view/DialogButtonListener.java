package com.teltarix.auth.view;

import android.content.DialogInterface;

import com.teltarix.infodesk.InfodeskNoticeManager;
import com.teltarix.ui.AppUpdateManager;
import com.teltarix.util.MutexLock;

/**
 * Routes a dialog button click, with its lock and string, to the handler picked by kind: 0 to
 * LoginUIManager, 1 to InfodeskNoticeManager, any other value to AppUpdateManager.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener
{
    public final MutexLock lock;
    public final String payload;
    public final int kind;

    public DialogButtonListener(MutexLock lock, String str, int i) {
        this.kind = i;
        this.lock = lock;
        this.payload = str;
    }

    /**
     * Fixes kind to 0.
     */
    public DialogButtonListener(String str, MutexLock mutexLock) {
        this.kind = 0;
        this.payload = str;
        this.lock = mutexLock;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                LoginUIManager.o(this.lock, this.payload, dialogInterface, i);
                return;
            case 1:
                InfodeskNoticeManager.c(this.lock, this.payload, dialogInterface, i);
                return;
            default:
                AppUpdateManager.b(this.lock, this.payload, dialogInterface, i);
                return;
        }
    }
}
