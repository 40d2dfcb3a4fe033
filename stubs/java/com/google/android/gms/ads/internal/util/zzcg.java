// Stand-in for Google Mobile Ads internals, which the Maven registry does not serve: only the members the tree calls (zzcg).
package com.google.android.gms.ads.internal.util;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import java.util.Map;
import java.util.WeakHashMap;

/** Stand-in for a Google Mobile Ads internal class (com.google.android.gms.ads.internal.util.zzcg; play-services-ads is not served here): the receivers that share one registered broadcast receiver, with their filters. */
public class zzcg {
    public final Map b = new WeakHashMap<BroadcastReceiver, IntentFilter>();
}
