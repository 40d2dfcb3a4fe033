/*
 * Runnable that, when run, removes the stored tracker from the application's activity lifecycle
 * callbacks. Both objects are fixed at construction, so each run repeats the same unregister call.
 */
package app.wrapper;

import android.app.Application;

public final class LifecycleUnregisterTask implements Runnable {
    public final Application application;
    public final ActivityRecreation.ActivityTracker callback;

    public LifecycleUnregisterTask(Application application, ActivityRecreation.ActivityTracker callback) {
        this.application = application;
        this.callback = callback;
    }

    @Override
    public void run() {
        application.unregisterActivityLifecycleCallbacks(callback);
    }
}
