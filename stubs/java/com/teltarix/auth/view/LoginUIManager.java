// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (LoginUIManager).
package com.teltarix.auth.view;

import android.content.DialogInterface;

import com.teltarix.KGResult;
import com.teltarix.util.MutexLock;

/**
 * Stand-in for the Kakao Games SDK's LoginUIManager (com.teltarix.auth.view.LoginUIManager): the
 * request type of the provider picker and the handlers its dialogs call (the name o is the one
 * DialogButtonListener calls).
 */
public final class LoginUIManager {
    public enum RequestType { LOGIN, CONNECT }

    private LoginUIManager() {}

    /** Positive hands the payload as a success to the waiting caller, any other button 9001. */
    @SuppressWarnings("unchecked")
    public static void o(MutexLock lock, String payload, DialogInterface dialog, int which) {
        dialog.dismiss();
        lock.setContent(which == DialogInterface.BUTTON_POSITIVE ? KGResult.getSuccessResult(payload) : KGResult.getResult(9001));
        lock.unlock();
    }

    /**
     * A dismissed dialog releases the waiting caller with the given result; when a button already
     * stored one, MutexLock keeps that first result.
     */
    @SuppressWarnings("unchecked")
    public static void onDialogDismiss(MutexLock lock, KGResult result, DialogInterface dialog) {
        lock.setContent(result);
        lock.unlock();
    }
}
