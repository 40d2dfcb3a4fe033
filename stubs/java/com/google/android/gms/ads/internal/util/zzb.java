package com.google.android.gms.ads.internal.util;

/** Stand-in for a Google Mobile Ads internal class (com.google.android.gms.ads.internal.util.zzb; play-services-ads is not served here): a background task; zzc records the thread running it. */
public abstract class zzb {
    private volatile Thread thread;

    public abstract void zza();

    public static void zzc(zzb task, Thread thread) {
        task.thread = thread;
    }
}
