/*
 * Checks under Robolectric that a ReceiverDispatcher built on a zzcg registry routes a screen-off
 * broadcast by each entry's IntentFilter. Two ScreenStateReceiver entries go into the registry's
 * b, one filtering screen-off and one user-present. After a single onReceive call, the test reads
 * c on the zzs behind each entry.
 */
package ads.support;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.android.gms.ads.internal.util.zzcg;
import com.google.android.gms.ads.internal.util.zzs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** C3: one registered receiver hands each broadcast to the receivers whose filter has its action. */
@RunWith(RobolectricTestRunner.class)
public class ReceiverDispatcherTest {
    @Test
    @SuppressWarnings("unchecked")
    public void screenOffReachesOnlyTheScreenStateReceiver() {
        Context context = RuntimeEnvironment.getApplication();
        zzs screen = new zzs();
        zzcg registry = new zzcg();
        // The two filters differ only in their action, so the action of the intent sent below is
        // what decides between the entries.
        registry.b.put(new ScreenStateReceiver(screen), new IntentFilter(Intent.ACTION_SCREEN_OFF));
        zzs other = new zzs();
        registry.b.put(new ScreenStateReceiver(other), new IntentFilter(Intent.ACTION_USER_PRESENT));

        new ReceiverDispatcher(registry).onReceive(context, new Intent(Intent.ACTION_SCREEN_OFF));

        // After dispatch, c is expected false on the zzs behind the screen-off entry and true on
        // the other.
        assertFalse(screen.c);
        assertTrue(other.c);
    }
}
