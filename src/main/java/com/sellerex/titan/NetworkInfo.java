/*
 * Static helpers that read telephony facts for a Context: the current data network type as an int
 * and the SIM's country code. Each returns a fallback, 0 or "", when the service or value is
 * missing.
 */
package com.sellerex.titan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class NetworkInfo
{
    /**
     * On API 33 and above it asks TelephonyManager only if the device has telephony data; older
     * versions use the active network's subtype. The result is 0 when nothing is found, and the
     * lint suppression means the caller must hold the permission these calls need.
     */
    @SuppressLint("MissingPermission")
    public static int getNetworkType(Context context)
    {
        int networkType = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY_DATA))
            {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null)
                {
                    networkType = tm.getDataNetworkType();
                }
            }
        }
        else
        {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null)
            {
                android.net.NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null)
                {
                    networkType = info.getSubtype();
                }
            }
        }

        return networkType;
    }

    public static String getSimCountryIso(Context context)
    {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null)
        {
            String iso = tm.getSimCountryIso();
            if (iso != null)
            {
                // Locale.ROOT keeps the result the same whatever the device locale, so "de"
                // becomes "DE".
                return iso.toUpperCase(Locale.ROOT);
            }
        }

        return "";
    }
}
