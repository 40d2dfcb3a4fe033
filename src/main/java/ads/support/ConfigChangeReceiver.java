package ads.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.internal.util.zzd;
import com.google.android.gms.internal.ads.zzcfh;

/**
 * On each broadcast, calls zzcfh.zzi() and then zzd.zza with the context.
 */
public final class ConfigChangeReceiver extends BroadcastReceiver {

  @Override
  public final void onReceive(Context context, Intent intent) {
    // zzcfh.zzi runs before zzd.zza on every broadcast, whatever its action.
    zzcfh.zzi();
    zzd.zza(context);
  }

}
