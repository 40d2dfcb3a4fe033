package com.google.android.gms.ads.internal.client;

/** Stand-in for a Google Mobile Ads internal class (com.google.android.gms.ads.internal.client.zze; play-services-ads is not served here): a debug message (zzb: its text). */
public class zze {
    public final String zzb;

    public zze(String text) {
        this.zzb = text;
    }
}
