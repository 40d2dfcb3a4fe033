/*
 * Forwards the zzb field of each non-null zze it receives to utils.a, together with the stored
 * context and two true flags.
 */
package ads.support;

import android.content.Context;

import com.google.android.gms.ads.internal.client.zzcx;
import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.ads.internal.util.zzaw;

/**
 * Passes a reported error's text, together with the stored context, to zzaw.
 */
public final class ContextAwareCallback extends zzcx {

  public final zzaw utils;
  public final Context context;

  public ContextAwareCallback(zzaw utils, Context context) {
    this.utils = utils;
    this.context = context;
  }

  @Override
  public final void zze(zze support) {
    // A null report makes no call to utils.
    if (support == null) {
      return;
    }
    utils.a(support.zzb, context, true, true);
  }
}
