/*
 * On a load error, logs the URL and the error text through zzcfi.zzj. It then completes the
 * CallbackFuture with null rather than with an error.
 */
package ads.support;

import com.google.android.gms.internal.ads.zzajf;
import com.google.android.gms.internal.ads.zzajk;
import com.google.android.gms.internal.ads.zzcfi;

/**
 * Logs a failed URL load and completes the future with null.
 */
public final class UrlLoadErrorListener implements zzajf {

  public final String url;
  public final CallbackFuture future;

  public UrlLoadErrorListener(String url, CallbackFuture future) {
    this.url = url;
    this.future = future;
  }

  @Override
  public final void zza(zzajk error) {
    zzcfi.zzj("Failed to load URL: " + url + "\n" + error.toString());
    future.zza(null);
  }
}
