/*
 * Bridges Android location updates to native code: init stores an opaque native handle, and each
 * fix is sent to the native locationChanged on the game's view thread. startUpdatingLocation first
 * checks the fine-location permission. If it is missing, it registers this object as an activity
 * event listener and requests the permission with code 1, and onRequestPermissionsResult resumes
 * the start once it is granted. Updates start through LocationUpdateRunnable on the UI thread, and
 * stopUpdatingLocation removes them there. isBetterLocation ranks two fixes by age, accuracy and
 * provider.
 */
package com.sellerex.titan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.bridge.LocationUpdateRunnable;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class LocationService implements LocationListener, GameApp.ActivityEventListener {

    public native static void locationChanged(long data, double latitude, double longitude);

    public final String[] requiredPermissions = {Manifest.permission.ACCESS_FINE_LOCATION};

    public final GameApp activity = GameApp.getInstance();

    /**
     * The handle passed back to native code with every fix. It stays 0 until init is called.
     */
    public long nativeData;
    public String provider;

    public final LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

    /**
     * The most recent fix received, shared across instances.
     */
    public static Location lastLocation;

    /**
     * Returns true when loc should replace old. A null old loses to any non-null loc, and a null
     * loc never wins, including when both are null.
     */
    public static boolean isBetterLocation(Location loc, Location old) {
        Location newLoc = loc;
        Location currentBest = old;
        if (currentBest == null && newLoc != null) {
            return true;
        }
        if (newLoc == null) {
            return false;
        }

        // Check whether the new location fix is newer or older
        final long TWO_MINUTES = 1000 * 60 * 2;
        // Positive when the new fix is newer. Beyond 120000 ms either way, age alone decides.
        long timeDelta = newLoc.getTime() - currentBest.getTime();
        boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
        boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
        boolean isNewer = timeDelta > 0;

        // A significantly newer fix always wins, a significantly older one always loses
        if (isSignificantlyNewer) {
            return true;
        }
        else if (isSignificantlyOlder) {
            return false;
        }

        // Check whether the new location fix is more or less accurate
        int locationAccuracyComparison = (int) (newLoc.getAccuracy() - currentBest.getAccuracy());
        boolean isMoreLocationAccurate = locationAccuracyComparison < 0;
        boolean isLessLocationAccurate = locationAccuracyComparison > 0;
        boolean isSignificantlyLessLocationAccurate = locationAccuracyComparison > 200;

        // Check if the new location fix is provided by the same provider
        String newLocationProvider = newLoc.getProvider();
        String bestLocationProvider = currentBest.getProvider();
        boolean isFromSameProvider;
        if (newLocationProvider == null) {
            isFromSameProvider = bestLocationProvider == null;
        }
        else {
            isFromSameProvider = newLocationProvider.equals(bestLocationProvider);
        }

        // Determine location quality using a combination of timeliness and accuracy
        if (isMoreLocationAccurate) {
            return true;
        }
        else if (isNewer && !isLessLocationAccurate) {
            return true;
        }
        else if (isNewer && !isSignificantlyLessLocationAccurate && isFromSameProvider) {
            return true;
        }
        else {
            return false;
        }
    }

    public void init(long data) {
        nativeData = data;
    }

    /**
     * Reads the system-wide location mode. A missing setting is treated as disabled.
     */
    public boolean isEnabled() {
        try {
            return Settings.Secure.getInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF;
        } catch (Settings.SettingNotFoundException ignored) {}

        return false;
    }

    @Override
    public void onLocationChanged(final Location location) {
        // The fix is stored before the native call is posted, so Java readers see it first.
        lastLocation = location;

        activity.runOnView(new Runnable() {
            @Override
            public void run() {
                // Uses the handle stored by init, and the location object captured from the
                // callback.
                locationChanged(nativeData, location.getLatitude(), location.getLongitude());
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Code 1 is the one used by startUpdatingLocation, and results for other requests are
        // ignored.
        if(requestCode != 1) {
            return;
        }
        // The listener unregisters itself, so a repeated start registers it again.
        activity.removeActivityEventListener(this);
        for (String requestedPermission : requiredPermissions) {

            boolean result = false;

            // The permissions and grantResults arrays are parallel, and the scan stops at the
            // first granted match. An empty result array leaves result false.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];

                result = permission.equals(requestedPermission) && grantResult == PackageManager.PERMISSION_GRANTED;

                if(result){
                    break;
                }
            }

            if (result) {
                // Permission granted, start the location updates on the UI thread
                GameApp.getInstance().runOnUiThread(new LocationUpdateRunnable(this, this));
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * Opens the system location settings on the UI thread and blocks until that has run. It
     * returns true only if startActivity returned without throwing, and any failure gives false.
     */
    public boolean showSystemSettings() {
        boolean action_success = false;

        try {
            FutureTask task = new FutureTask(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    activity.startActivity(settings);
                    return true;
                }
            });
            // When already on the UI thread, runOnUiThread runs the task at once, so the get below
            // does not wait on itself.
            activity.runOnUiThread(task);
            try {
                action_success = (Boolean)task.get();
            }
            catch (Exception e) {
                e.getCause();
            }
        }
        catch (Exception e) {
        }

        return action_success;
    }

    public void startUpdatingLocation() {
        GameApp activity = GameApp.getInstance();
        LocationService listener = this;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The check runs on the UI thread because a permission request must be made from
                // the activity there.
                int locationFinePermission = ContextCompat.checkSelfPermission(LocationService.this.activity, Manifest.permission.ACCESS_FINE_LOCATION);

                if(locationFinePermission != PackageManager.PERMISSION_GRANTED){
                    LocationService.this.activity.addActivityEventListener(listener);
                    // The answer arrives in onRequestPermissionsResult, which is why the listener
                    // is added first.
                    ActivityCompat.requestPermissions(LocationService.this.activity, LocationService.this.requiredPermissions, 1);
                }
                else {
                    GameApp.getInstance().runOnUiThread(new LocationUpdateRunnable(LocationService.this, LocationService.this));
                }
            }
        });
    }

    @SuppressLint("MissingPermission")
    public void stopUpdatingLocation() {
        GameApp activity = GameApp.getInstance();
        LocationService listener = this;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Removes both the location updates and the activity listener. A
                    // SecurityException is swallowed and leaves the listener in place.
                    locationManager.removeUpdates(listener);
                    LocationService.this.activity.removeActivityEventListener(listener);
                }
                catch (SecurityException e){}
            }
        });
    }
}
