package com.google.android.gms.internal.ads;

/** Stand-in for a Google Mobile Ads internal class (com.google.android.gms.internal.ads.zzajf; play-services-ads is not served here): told when a request fails. */
public interface zzajf {
    void zza(zzajk error);
}
