package com.sellerex.titan;

import com.google.android.play.core.appupdate.AppUpdateManager;

/**
 * UpdateAvailabilityListener dereferences both fields, so they must be set before its callback
 * runs.
 */
public class AppUpdater {
    public static AppUpdateManager appUpdateManager;
    public static InstallStateLogger installStateLogger;

    public static void checkUpdate(final GameApp app)
    {
    }
}
