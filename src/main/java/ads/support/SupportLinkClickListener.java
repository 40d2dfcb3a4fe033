/*
 * Handles a click on the dialog's Learn More button by calling zzt.zzp() and then zzs.zzP with a
 * fixed support URI.
 */
package ads.support;

import android.content.DialogInterface;
import android.net.Uri;

import com.google.android.gms.ads.internal.util.zzs;
import com.google.android.gms.ads.internal.zzt;

/**
 * Opens the support page when "Learn More" is clicked.
 */
public final class SupportLinkClickListener implements DialogInterface.OnClickListener {

  public final ErrorDialogRunnable dialog;

  public SupportLinkClickListener(ErrorDialogRunnable dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    zzt.zzp();
    // Takes the context from the owning ErrorDialogRunnable rather than from the DialogInterface.
    zzs.zzP(dialog.context, Uri.parse("https://support.google.com/dfp_premium/answer/7160685#push"));
  }

}
