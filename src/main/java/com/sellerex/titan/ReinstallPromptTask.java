/*
 * Shows a dialog that cannot be cancelled. Its message comes from a string resource with {GAME}
 * replaced by app.gameName. Both buttons share one click listener that always finishes app. The
 * negative button first opens the system app-details settings screen for this package.
 */
package com.sellerex.titan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class ReinstallPromptTask implements Runnable {
    public final GameApp app;

    public ReinstallPromptTask(GameApp app) {
        this.app = app;
    }

    @Override
    public void run() {
        final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // Only the negative ("Uninstall") button opens settings. The positive button falls
                // through and only finishes app.
                if (i == AlertDialog.BUTTON_NEGATIVE) {
                    final Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", GameApp.getInstance().getPackageName(), null));
                    app.startActivity(intent);
                }
                app.finish();
            }
        };
        final String msg = app.getResources().getString(R.string.UnsatisfiedLinkErrorReinstallPrompt).replace("{GAME}", app.gameName);
        final AlertDialog.Builder builder = new AlertDialog.Builder(app);
        builder.setMessage(msg);
        builder.setPositiveButton("OK", onClickListener);
        builder.setNegativeButton("Uninstall", onClickListener);
        // With cancelling off, back presses and outside taps cannot close the dialog, so it only
        // goes away through the listener, which ends app.
        builder.setCancelable(false);
        builder.create().show();
    }
}
