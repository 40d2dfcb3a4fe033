package com.google.android.gms.internal.ads;

/** Stand-in for a Google Mobile Ads internal class (com.google.android.gms.internal.ads.zzajk; play-services-ads is not served here): a failed network request. */
public class zzajk extends Exception {
    public zzajk(String message, Throwable cause) {
        super(message, cause);
    }
}
