package com.google.android.gms.internal.ads;

/** Stand-in for a Google Mobile Ads internal class (com.google.android.gms.internal.ads.zzbiv; play-services-ads is not served here): run once the custom-tabs connection is ready. */
public interface zzbiv {
    void zza();
}
