package com.google.android.gms.internal.ads;

import java.util.concurrent.CompletableFuture;

/** Stand-in for a Google Mobile Ads internal class (com.google.android.gms.internal.ads.zzcga; play-services-ads is not served here): a future completed with a value (zzd) or an error (zze). */
public class zzcga extends CompletableFuture<Object> {
    public boolean zzd(Object value) {
        return complete(value);
    }

    public boolean zze(Throwable error) {
        return completeExceptionally(error);
    }
}
