// Stand-in for Google Mobile Ads internals, which the Maven registry does not serve: only the members the tree calls (zzs).
package com.google.android.gms.ads.internal.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Stand-in for a Google Mobile Ads internal class (com.google.android.gms.ads.internal.util.zzs; play-services-ads is not served here): device state (c: the user is present, screen on) and opening a link. */
public final class zzs {
    public volatile boolean c = true;

    /** Opens the address in the app that handles it (a browser). */
    public static void zzP(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            android.util.Log.w("Ads", "no app for " + uri, e);
        }
    }
}
