// Stand-in for Google Mobile Ads internals, which the Maven registry does not serve: only the members the tree calls (zzd).
package com.google.android.gms.ads.internal.util;

import android.content.Context;
import android.util.DisplayMetrics;

/** Stand-in for a Google Mobile Ads internal class (com.google.android.gms.ads.internal.util.zzd; play-services-ads is not served here): the cached screen size, read again on a configuration change. */
public final class zzd {
    public static volatile int widthPixels;
    public static volatile int heightPixels;

    private zzd() {}

    public static void zza(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        widthPixels = metrics.widthPixels;
        heightPixels = metrics.heightPixels;
    }
}
