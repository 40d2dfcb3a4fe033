/*
 * Starts an in-app update check by creating the shared update manager and install-state listener
 * as static fields, then hands the asynchronous result to UpdateAvailabilityListener, which reads
 * both fields.
 */
package com.sellerex.titan;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

public class AppUpdater {
    public static AppUpdateManager appUpdateManager;
    public static InstallStateLogger installStateLogger;

    public static void checkUpdate(final GameApp app)
    {
        appUpdateManager = AppUpdateManagerFactory.create(app);
        installStateLogger = new InstallStateLogger();
        // Both fields must be set before this listener is attached, because its success callback
        // reads them.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new UpdateAvailabilityListener(app));
    }
}
