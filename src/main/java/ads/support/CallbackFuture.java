package ads.support;

import com.google.android.gms.internal.ads.zzajg;
import com.google.android.gms.internal.ads.zzcga;

public final class CallbackFuture extends zzcga implements zzajg {
  public CallbackFuture() {
    // This constructor always fails; CallbackFuture(int) is the usable one.
    throw null;
  }

  public CallbackFuture(int unused) {
  }

  @Override
  public final void zza(Object obj) {
    // Every delivered result, null included, completes the future through zzd.
    super.zzd(obj);
  }
}
