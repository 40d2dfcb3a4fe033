/*
 * Handles the update info returned by AppUpdater's check, using the manager and listener in
 * AppUpdater's static fields. When an update is available and the type is allowed, it starts the
 * update flow at most once per 24 hours and records the request time in GameApp's key-value store.
 * Otherwise, an install status of 11 completes the update. A separate availability check can start
 * the flow again without the time limit.
 */
package com.sellerex.titan;

import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateInfo;

import com.google.android.gms.tasks.OnSuccessListener;

public final class UpdateAvailabilityListener
        implements OnSuccessListener<AppUpdateInfo>
{
    public final GameApp app;

    public UpdateAvailabilityListener(GameApp app)
    {
        this.app = app;
    }

    @Override
    public void onSuccess(AppUpdateInfo result)
    {
        int updateAvailability = result.updateAvailability();
        int installStatus = result.installStatus();

        if (result.updateAvailability() == 2 && result.isUpdateTypeAllowed(0))
        {
            try
            {
                String lastRequested = GameApp.getInstance().getKeyValue("LAST_APPUPDATE_REQUESTED");
                boolean shouldRequest = true;
                // An empty stored value counts as no earlier request, so shouldRequest stays true.
                if (!lastRequested.isEmpty()) {
                    try {
                        // 86,400,000 ms is 24 hours, so a request stored at time T blocks new ones
                        // until T plus 24 hours. An unparsable value leaves shouldRequest true.
                        shouldRequest = System.currentTimeMillis() - Long.parseLong(lastRequested) > 86400000;
                    } catch (NumberFormatException e) {
                        String.format("APP_UPDATE_REQUESTED_TIME (%s) is in invalid format", lastRequested);
                    }
                }

                if (shouldRequest)
                {
                    AppUpdater.appUpdateManager.registerListener(AppUpdater.installStateLogger);
                    AppUpdater.appUpdateManager.startUpdateFlowForResult(result, 0, app, 18481);
                    // The time is stored only after startUpdateFlowForResult returns. If it
                    // throws, the catch below swallows it and nothing is recorded, so the next
                    // check tries again.
                    app.storeKeyValue("LAST_APPUPDATE_REQUESTED", Long.toString(System.currentTimeMillis()));
                }
            } catch (Exception e) {
            }
        } else {
            // Check if we should install
            if (result.installStatus() == 11)
            {
                // The logger is unregistered before completeUpdate, which installs the downloaded
                // update and restarts the app.
                AppUpdater.appUpdateManager.unregisterListener(AppUpdater.installStateLogger);
                AppUpdater.appUpdateManager.completeUpdate();
            }
        }

        // This check is independent of the branch above, so both can act in one callback.
        if (result.updateAvailability() == 3)
        {
            try
            {
                AppUpdater.appUpdateManager.registerListener(AppUpdater.installStateLogger);
                AppUpdater.appUpdateManager.startUpdateFlowForResult(result, 0, app, 18481);
            } catch (IntentSender.SendIntentException e) {
            }
        }
    }
}
