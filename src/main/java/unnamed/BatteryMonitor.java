package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.milalor.mobile.sdk.utils.MilalorLogger;

/**
 * Feeds the battery level (0.0 to 1.0) of each battery broadcast to MilalorManager2 while started.
 * One receiver at a time; start while started replaces it.
 */
public final class BatteryMonitor extends BroadcastReceiver {
    private static final MilalorLogger.TagLogger log = MilalorLogger.createCallerLogger();
    private static BatteryMonitor receiver;

    private final MilalorManager2 manager;

    private BatteryMonitor(MilalorManager2 manager) {
        this.manager = manager;
    }

    public static synchronized void start(Context context, MilalorManager2 manager) {
        stop(context);
        BatteryMonitor monitor = new BatteryMonitor(manager);
        // The battery broadcast is sticky: the current level arrives at once.
        context.registerReceiver(monitor, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        receiver = monitor;
    }

    public static synchronized void stop(Context context) {
        if (receiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            log.logException("stop", e);
        }
        receiver = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level < 0 || scale <= 0) {
            return;
        }
        manager.reportBatteryLevel(level / (float) scale);
    }
}
