package com.google.android.gms.internal.ads;

/** Stand-in for a Google Mobile Ads internal class (com.google.android.gms.internal.ads.zzaij; play-services-ads is not served here): a request that cannot give its headers or body. */
public class zzaij extends Exception {
    public zzaij(String message) {
        super(message);
    }
}
