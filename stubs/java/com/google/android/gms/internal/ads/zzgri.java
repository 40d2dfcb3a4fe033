// Stand-in for Google Mobile Ads internals, which the Maven registry does not serve: only the members the tree calls (zzgri).
package com.google.android.gms.internal.ads;

import android.content.Context;

import androidx.browser.customtabs.CustomTabsClient;

/** Stand-in for a Google Mobile Ads internal class (com.google.android.gms.internal.ads.zzgri; play-services-ads is not served here): the package of the browser that offers custom tabs (null for none). */
public final class zzgri {
    private zzgri() {}

    public static String zza(Context context) {
        return CustomTabsClient.getPackageName(context, null);
    }
}
