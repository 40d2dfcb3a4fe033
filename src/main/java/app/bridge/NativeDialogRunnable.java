/*
 * Builds and shows a NativeDialogManager dialog fragment from captured text, button labels and an
 * id. The values go into an arguments Bundle, and the dialog uses the device-default dialog theme.
 * Once shown, the fragment is stored as NativeDialogManager.activeDialog.
 */
package app.bridge;

import android.app.FragmentManager;
import android.os.Bundle;

import com.sellerex.titan.GameApp;
import com.sellerex.titan.NativeDialogManager;

public final class NativeDialogRunnable implements Runnable {
    public final GameApp app;
    public final String title;
    public final String message;
    public final String positiveButton;
    public final String negativeButton;
    public final String neutralButton;
    public final int dialogId;

    public NativeDialogRunnable(String title, String message, String positiveButton, String negativeButton, String neutralButton, int dialogId, GameApp gameApp) {
        this.title = title;
        this.message = message;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.neutralButton = neutralButton;
        this.dialogId = dialogId;
        this.app = gameApp;
    }

    @Override
    public void run() {
        NativeDialogManager nativeDialogManager = new NativeDialogManager();
        nativeDialogManager.setStyle(0, android.R.style.Theme_DeviceDefault_Dialog);
        Bundle bundle = new Bundle();
        bundle.putString("title", this.title);
        bundle.putString("message", this.message);
        // The neutral, positive and negative labels go under the keys button, button2 and button3.
        bundle.putString("button", this.neutralButton);
        bundle.putString("button2", this.positiveButton);
        bundle.putString("button3", this.negativeButton);
        bundle.putInt("id", this.dialogId);
        nativeDialogManager.setArguments(bundle);
        FragmentManager fragmentManager = this.app.getFragmentManager();
        // show can throw, for example after the activity has saved its state; the error goes to
        // GameApp.debuggerException.
        try {
            nativeDialogManager.show(fragmentManager, "NativeDialog");
            // Assigned only after show returns, so a failed show leaves activeDialog at its
            // previous value.
            NativeDialogManager.activeDialog = nativeDialogManager;
        } catch (Exception e) {
            GameApp.debuggerException(e);
        }
    }
}
