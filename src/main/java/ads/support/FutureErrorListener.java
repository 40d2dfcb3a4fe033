/*
 * Hands each load error from the zzajf callback straight to the stored future's zze, with no
 * logging or conversion.
 */
package ads.support;

import com.google.android.gms.internal.ads.zzajf;
import com.google.android.gms.internal.ads.zzajk;
import com.google.android.gms.internal.ads.zzcga;

/**
 * Fails the future with the load error.
 */
public final class FutureErrorListener implements zzajf {

  public final zzcga future;

  public FutureErrorListener(zzcga future) {
    this.future = future;
  }

  @Override
  public final void zza(zzajk error) {
    future.zze(error);
  }
}
