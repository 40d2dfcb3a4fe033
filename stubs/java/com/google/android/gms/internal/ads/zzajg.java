package com.google.android.gms.internal.ads;

/** Stand-in for a Google Mobile Ads internal class (com.google.android.gms.internal.ads.zzajg; play-services-ads is not served here): told the response of a request. */
public interface zzajg {
    void zza(Object response);
}
