package com.google.android.gms.internal.ads;

import android.util.Log;

/** Stand-in for a Google Mobile Ads internal class (com.google.android.gms.internal.ads.zzcfi; play-services-ads is not served here): the ads log. */
public final class zzcfi {
    private zzcfi() {}

    public static void zzh(String message, Throwable error) {
        Log.w("Ads", message, error);
    }

    public static void zzj(String message) {
        Log.i("Ads", message);
    }
}
