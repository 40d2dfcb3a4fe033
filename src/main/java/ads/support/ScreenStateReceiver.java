package ads.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.internal.util.zzs;

/**
 * Tracks whether the user is present: set when the device is unlocked,
 * cleared when the screen turns off.
 */
public final class ScreenStateReceiver extends BroadcastReceiver {

  public final zzs screenState;

  public ScreenStateReceiver(zzs screenState) {
    this.screenState = screenState;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    // Other actions leave the flag unchanged: it is set only on unlock and cleared only on screen
    // off.
    if ("android.intent.action.USER_PRESENT".equals(intent.getAction())) {
      screenState.c = true;

    } else if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
      screenState.c = false;
    }
  }

}
