package com.google.android.gms.ads.internal.client;

/** Stand-in for a Google Mobile Ads internal class (com.google.android.gms.ads.internal.client.zzcx; play-services-ads is not served here): a callback that receives a debug message (zze). */
public abstract class zzcx {
    public abstract void zze(zze message);
}
