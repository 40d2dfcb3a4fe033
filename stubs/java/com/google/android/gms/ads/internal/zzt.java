package com.google.android.gms.ads.internal;

import com.google.android.gms.ads.internal.util.zzs;

/** Stand-in for a Google Mobile Ads internal class (com.google.android.gms.ads.internal.zzt; play-services-ads is not served here): the ads runtime's shared objects. */
public final class zzt {
    private static final zzs state = new zzs();

    private zzt() {}

    public static zzs zzp() {
        return state;
    }
}
