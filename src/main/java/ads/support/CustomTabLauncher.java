package ads.support;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSession;

import com.google.android.gms.internal.ads.zzbiv;
import com.google.android.gms.internal.ads.zzbix;
import com.google.android.gms.internal.ads.zzgri;

/**
 * Opens the URI in a custom tab built from the host's session, then passes
 * the context to the host as an activity.
 */
public final class CustomTabLauncher implements zzbiv {
  public final zzbix host;
  public final Context context;
  public final Uri uri;

  public CustomTabLauncher(zzbix host, Context context, Uri uri) {
    this.host = host;
    this.context = context;
    this.uri = uri;
  }

  @Override
  public final void zza() {
    CustomTabsSession session = host.zza();

    CustomTabsIntent tab = new CustomTabsIntent
        .Builder(session)
        .build();

    // The tab intent is pinned to whatever package zzgri.zza returns for this context.
    String package$ = zzgri.zza(context);
    tab.intent.setPackage(package$);
    tab.launchUrl(context, uri);
    // The cast throws ClassCastException unless the context is an Activity, and by then the tab is
    // already launched.
    host.zzf((Activity) context);
  }

}
