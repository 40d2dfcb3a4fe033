/*
 * Acts as one broadcast receiver that fans each intent out to the receivers kept as keys in the
 * registry's map b. A receiver is chosen when its stored IntentFilter has the intent's action.
 */
package ads.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.android.gms.ads.internal.util.zzcg;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * Forwards a broadcast to every registered receiver whose filter has its action.
 */
public final class ReceiverDispatcher extends BroadcastReceiver {

  public final zzcg registry;

  public ReceiverDispatcher(zzcg registry) {
    this.registry = registry;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    zzcg current = registry;
    // The registry's lock is held during matching and also while each receiver runs.
    synchronized (current) {
      String action = intent.getAction();
      // Matches are collected into a list first, so the map is fully walked before any receiver is
      // called.
      ArrayList arrayList = new ArrayList();
      for (Map.Entry entry : (Set<Map.Entry>) current.b.entrySet()) {
        IntentFilter intentFilter = (IntentFilter) entry.getValue();
        if (intentFilter.hasAction(action)) {
          arrayList.add((BroadcastReceiver) entry.getKey());
        }
      }

      // Receivers are called in list order with the original context and intent. A receiver that
      // throws stops the rest.
      int size = arrayList.size();
      int i = 0;
      while (true) {
        if (i >= size) {
          return;
        }
        Object obj = arrayList.get(i);
        i++;
        BroadcastReceiver broadcastReceiver = (BroadcastReceiver) obj;
        broadcastReceiver.onReceive(context, intent);
      }
    }
  }
}
