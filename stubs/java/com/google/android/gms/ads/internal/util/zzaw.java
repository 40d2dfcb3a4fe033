// Stand-in for Google Mobile Ads internals, which the Maven registry does not serve: only the members the tree calls (zzaw).
package com.google.android.gms.ads.internal.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ads.support.ErrorDialogRunnable;

/** Stand-in for a Google Mobile Ads internal class (com.google.android.gms.ads.internal.util.zzaw; play-services-ads is not served here): shows a debug message to the developer as a dialog. */
public class zzaw {
    public void a(String message, Context context, boolean error, boolean neutralOnly) {
        new Handler(Looper.getMainLooper()).post(new ErrorDialogRunnable(context, message, error, neutralOnly));
    }
}
