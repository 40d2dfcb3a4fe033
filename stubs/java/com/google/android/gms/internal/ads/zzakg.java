package com.google.android.gms.internal.ads;

import java.util.Map;

/** Stand-in for a Google Mobile Ads internal class (com.google.android.gms.internal.ads.zzakg; play-services-ads is not served here): an HTTP request (method, url) with its response and error listeners. */
public abstract class zzakg {
    public final int method;
    public final String url;
    private final zzajg listener;
    private final zzajf errorListener;

    protected zzakg(int method, String url, zzajg listener, zzajf errorListener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    public abstract Map zzl() throws zzaij;

    /** Delivers a parsed response. */
    public abstract void zzo(Object response);

    public abstract byte[] zzx() throws zzaij;

    /** Hands the response text to the response listener. */
    public void zzz(String response) {
        listener.zza(response);
    }
}
