/*
 * Runs as a zzb task that asks AdvertisingIdClient whether the advertising ID is flagged fake for
 * debug logging. It passes that boolean to zzcfh.zzj and logs it through zzcfi.zzj. Any of the
 * four caught exceptions is logged through zzcfi.zzh and leaves the flag false.
 */
package ads.support;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.ads.internal.util.zzb;
import com.google.android.gms.internal.ads.zzcfh;
import com.google.android.gms.internal.ads.zzcfi;

import java.io.IOException;

/**
 * Updates ad debug logging from the advertising ID's fake-for-debug-logging flag.
 */
public final class AdDebugLoggingTask extends zzb {

  public final Context context;

  public AdDebugLoggingTask(Context context) {
    this.context = context;
  }

  @Override
  public final void zza() {
    // Stays false when the lookup throws, so a failed lookup still reaches zzcfh.zzj as false.
    boolean fakeDebugIdEnabled = false;
    try {
      fakeDebugIdEnabled = AdvertisingIdClient.getIsAdIdFakeForDebugLogging(context);
    } catch (IOException | IllegalStateException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
      zzcfi.zzh("Fail to get isAdIdFakeForDebugLogging", e);
    }
    zzcfh.zzj(fakeDebugIdEnabled);
    zzcfi.zzj("Update ad debug logging enablement as " + fakeDebugIdEnabled);
  }
}
