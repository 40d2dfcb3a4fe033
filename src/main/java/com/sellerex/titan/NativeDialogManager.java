/*
 * Shows native alert dialogs one at a time, queues later requests, and reports each dismissal to
 * the game. ShowDialog hands out increasing ids and either posts a NativeDialogRunnable on the UI
 * thread or queues a DialogRequest. onCreateDialog builds the alert from fragment arguments. A
 * button click and the dialog's own onDismiss both call onButtonDismissed, which uses the
 * dismissing flag so each dialog reports once. It then shows the oldest queued request, or asks
 * Wi-Fi to reconnect when the queue is empty. The static fields hold the shared state, and the
 * share helpers open a system chooser for plain text.
 */
package com.sellerex.titan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import app.bridge.NativeDialogRunnable;

import java.util.Vector;

public class NativeDialogManager extends DialogFragment {
    public final static String VISIBLE_NATIVE_DIALOG_TAG = "NativeDialog";

    // Shows native dialogs one at a time and queues the ones requested while another is open

    public static NativeDialogManager activeDialog = null;
    /**
     * Set with the dialog and button ids when a dismissal is reported, and reset by
     * nativeDialogDismissAll and startupDismiss.
     */
    public static boolean doDialogDismiss = false;
    public static int dismissedDialogID = 0;
    public static int dismissedButtonID = 0;

    /**
     * Pre-incremented on each request, so the first id handed out is 1001.
     */
    public static int nextDialogId=1000;

    /**
     * Once true, later dismissal callbacks for this fragment are ignored.
     */
    public boolean dismissing;
    public int dialogId = -1;

    // dialogs that would have been shown but currently another dialog is open
    public static final class DialogRequest {
        /**
         * Fields default to empty strings, because onCreateDialog treats an empty second or third
         * label as no button.
         */
        public String title = "";
        public String button = "";
        public String button2 = "";
        public String button3 = "";
        public String message = "";
        public int dialogId;
    }
    public static final Vector<DialogRequest> pendingRequests = new Vector<>();

    /**
     * Opens a share chooser for plain text. If nothing can handle it, the exception goes to
     * GameApp.debuggerException.
     */
    public static void ShowPostDialog(String message, String chooseTitle)
    {
        Context activity = GameApp.getInstance();
        try
        {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            sendIntent.putExtra(Intent.EXTRA_TEXT, message);
            activity.startActivity(Intent.createChooser(sendIntent, chooseTitle));
        }
        catch (ActivityNotFoundException e) {
            GameApp.debuggerException(e);
        }
    }
    /**
     * Like ShowPostDialog, but sends the URL as the text and adds a subject.
     */
    public static void ShowPostURLDialog(String subject, String chooseTitle, String URL)
    {
        Context activity = GameApp.getInstance();
        try
        {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

            sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            sendIntent.putExtra(Intent.EXTRA_TEXT, URL);
            activity.startActivity(Intent.createChooser(sendIntent, chooseTitle));
        }
        catch (ActivityNotFoundException e){
            GameApp.debuggerException(e);
        }
    }

    public static boolean isDialogVisible() {
        return activeDialog != null;
    }

    /**
     * Clears the queue and the active dialog before dismissing, and marks that dialog as
     * dismissing. Its onDismiss then reports nothing and shows no queued dialog.
     */
    public static void nativeDialogDismissAll() {
        pendingRequests.clear();

        NativeDialogManager dialog = activeDialog;
        activeDialog = null;

        if (dialog != null) {
            dialog.dismissing = true;
            try {
                dialog.dismiss();
            }
            catch (Exception e) {
                GameApp.debuggerException(e);
            }
        }

        doDialogDismiss = false;
        GameApp.getInstance().getView();
    }

    public final void onButtonDismissed(int dialogId, int buttonId) {
        // A button click reports its id first, and the onDismiss that follows would report 0, so
        // the second call stops here.
        if (dismissing) {
            return;
        }
        dismissing = true;
        activeDialog = null;

        Context context = GameApp.getInstance();

        if (!pendingRequests.isEmpty()) {
            // if another native dialog is pending, show that one
            DialogRequest req = pendingRequests.remove(0);
            GameApp activity = GameApp.getInstance();
            activity.runOnUiThread(new NativeDialogRunnable(req.title, req.message, req.button2, req.button3, req.button, req.dialogId, activity));
        }
        else {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                try {
                    // Runs only when no dialog is waiting. Any failure is ignored.
                    wifiManager.reconnect();
                } catch (Exception ignore) {
                }
            }
        }

        // record the dismissal
        doDialogDismiss = true;
        dismissedDialogID = dialogId;
        dismissedButtonID = buttonId;
        // notify that the dialog has been dismissed
        GameApp.dialogDismissed(dialogId, buttonId);
    }

    /**
     * Closes this dialog without reporting a button or starting a queued one.
     */
    public void startupDismiss() {
        dismissing = true;
        try {
            dismiss();
        }
        catch (Exception e) {
            GameApp.debuggerException(e);
        }

        doDialogDismiss = false;
    }

    public static int ShowDialog(String title, String button, String button2, String button3, String message) {
        // The id is returned even when the request is only queued, so the caller can match the
        // later dismissal.
        int newDialogId = ++nextDialogId;

        if (activeDialog == null) {
            GameApp activity = GameApp.getInstance();
            // The runnable's arguments are in the order title, message, button2, button3, button.
            activity.runOnUiThread(new NativeDialogRunnable(title, message, button2, button3, button, newDialogId, activity));
        }
        else {
            DialogRequest req = new DialogRequest();
            req.title = title;
            req.button = button;
            req.button2 = button2;
            req.button3 = button3;
            req.message = message;
            req.dialogId = newDialogId;

            pendingRequests.add(req);
        }

        return newDialogId;
    }

    @Override
    // builds the alert dialog from the fragment arguments
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        GameApp activity = GameApp.getInstance();
        if (activity == null) {
            // With no GameApp instance, no dialog is built.
            return null;
        }

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The neutral first button maps to 0, positive to 1 and negative to 2. A dismissal
                // without a click is also reported as 0 through onDismiss.
                int buttonId = 0;
                if (which == DialogInterface.BUTTON_POSITIVE)
                    buttonId = 1;
                else if (which == DialogInterface.BUTTON_NEGATIVE)
                    buttonId = 2;

                onButtonDismissed(dialogId, buttonId);
            }
        };


        String title = getArguments().getString("title");
        String button1 = getArguments().getString("button");
        String button2 = getArguments().getString("button2");
        String button3 = getArguments().getString("button3");
        String message = getArguments().getString("message");
        dialogId = getArguments().getInt("id");

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK).
                setTitle(title)
                .setMessage(message)
                .setNeutralButton(button1, dialogClickListener);

        // button2 and button3 must be non-null. An empty label omits that button.
        if (!button2.isEmpty())
            builder.setPositiveButton(button2, dialogClickListener);
        if (!button3.isEmpty())
            builder.setNegativeButton(button3, dialogClickListener);

        return builder.create();
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        GameApp activity = GameApp.getInstance();
        // System UI visibility is restored first, then button 0 is reported unless a click already
        // reported a button.
        activity.setSystemUiVisibility();
        onButtonDismissed(dialogId, 0);
    }
}
