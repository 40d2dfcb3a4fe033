// Stand-in for Google Mobile Ads internals, which the Maven registry does not serve: only the members the tree calls (zzcfh).
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for a Google Mobile Ads internal class (com.google.android.gms.internal.ads.zzcfh; play-services-ads is not served here): ad debug logging: whether it is on (zzj), reset on a configuration change (zzi), and the responses it records (zzg). */
public class zzcfh {
    private static volatile boolean debugLogging;
    public final List<String> responses = new ArrayList<>();

    public static void zzj(boolean enabled) {
        debugLogging = enabled;
    }

    public static void zzi() {
        debugLogging = false;
    }

    public synchronized void zzg(String response) {
        if (debugLogging) {
            responses.add(response);
        }
    }
}
