// Stand-in for Google Mobile Ads internals, which the Maven registry does not serve: only the members the tree calls (zzbix).
package com.google.android.gms.internal.ads;

import android.app.Activity;

import androidx.browser.customtabs.CustomTabsSession;

/** Stand-in for a Google Mobile Ads internal class (com.google.android.gms.internal.ads.zzbix; play-services-ads is not served here): the custom-tabs connection: its session (zza) and the activity it was opened from (zzf). */
public class zzbix {
    private CustomTabsSession session;
    private Activity activity;

    public zzbix(CustomTabsSession session) {
        this.session = session;
    }

    public CustomTabsSession zza() {
        return session;
    }

    public void zzf(Activity activity) {
        this.activity = activity;
    }
}
