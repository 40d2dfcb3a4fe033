/*
 * On run, builds and shows an AlertDialog with the stored message. The error flag picks the title
 * "Error" or "Info". neutralOnly picks between a lone Dismiss button and a Learn More plus Dismiss
 * pair.
 */
package ads.support;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows an error or info dialog with the given message.
 */
public final class ErrorDialogRunnable implements Runnable {
  public final Context context;
  public final String message;
  public final boolean error;
  public final boolean neutralOnly;

  public ErrorDialogRunnable(Context context,
                             String message,
                             boolean error,
                             boolean neutralOnly) {
    this.context = context;
    this.message = message;
    this.error = error;
    this.neutralOnly = neutralOnly;
  }

  @Override
  public final void run() {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setMessage(message);
    if (error) {
      builder.setTitle("Error");
    } else {
      builder.setTitle("Info");
    }
    if(this.neutralOnly) {
      builder.setNeutralButton("Dismiss", null);
    } else {
      // The listener is given this runnable so that it can read its context when clicked.
      builder.setPositiveButton("Learn More", new SupportLinkClickListener(this));
      builder.setNegativeButton("Dismiss", null);
    }
    builder.create().show();
  }
}
