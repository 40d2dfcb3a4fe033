/*
 * Saves a game token as the instant-app cookie through the Play services InstantApps API and reads
 * it back, encoding the token as UTF-8. Both methods swallow every exception. A missing cookie, an
 * empty cookie and a failed read all come back from getCookie as "".
 */
package com.sellerex.titan;

import com.google.android.gms.instantapps.InstantApps;
import com.google.android.gms.instantapps.PackageManagerCompat;

public class TitanInstantApps {

    public static void showInstallPrompt()
    {
    }

    public static void saveCookie(String gameToken)
    {
        try
        {
            GameApp context = GameApp.getInstance();
            // An empty token is passed as null rather than as a zero-length array.
            byte[] cookie = gameToken.isEmpty() ? null : gameToken.getBytes("UTF-8");
            InstantApps.getPackageManagerCompat(context).setInstantAppCookie(cookie);
        }
        catch (Exception e) {
            // ignore the exception
        }
    }

    public static String getCookie()
    {
        String result = "";
        try
        {
            GameApp context = GameApp.getInstance();
            PackageManagerCompat pmc = InstantApps.getPackageManagerCompat(context);
            byte[] rawCookie = pmc.getInstantAppCookie();
            if (rawCookie != null)
            {
                result = new String(rawCookie, 0, rawCookie.length, "UTF-8");
            }
        }
        catch (Exception e) {
            // ignore the exception
        }

        return result;
    }
}
