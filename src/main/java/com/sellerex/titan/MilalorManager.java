/*
 * Wraps the Milalor SDK behind static calls for the game. A MilalorManager must be constructed
 * first, which stores the GameApp, before enable() builds the settings and initializes the SDK.
 * enable() takes effect only once, and its initialized and disabled flags are shared static state
 * that gate every later forwarding call. As a result, pause, resume, key values and segments are
 * ignored before enable() runs, and also after it was called with enable false. The two native
 * methods have their bodies supplied by native code.
 */
package com.sellerex.titan;

import app.bridge.MilalorJsonCallback;
import app.bridge.MilalorLogCallback;

import com.milalor.mobile.sdk.Milalor;
import com.milalor.mobile.sdk.MilalorSettings;

public class MilalorManager
{
    public static GameApp gameApp;
    public static MilalorManager instance = null;
    public static boolean initialized;
    public static boolean disabled = false;

    public MilalorManager(GameApp activity)
    {
        instance = this;

        gameApp = activity;
    }

    static {
        initialized = false;
    }

    native public static void onLog(int priority, String tag, String message);
    native public static void sendJsonSegments(String consumeId, byte[] data);

    /**
     * Runs only once: initialized is set at the end of both branches, so any later call returns at
     * once even with different arguments. debugLevel 1, 2 and 3 select DEVELOPMENT, AUTHENTIC and
     * UNAUTHENTIC; any other value, such as 0 or 5, keeps PRODUCTION.
     */
    public static void enable(boolean enable, int debugLevel, int minLogLevel)
    {
        if(initialized)
        {
            return;
        }

        MilalorSettings.MilalorFlavor flavor = MilalorSettings.MilalorFlavor.PRODUCTION;

        switch (debugLevel)
        {
            case 1:
                flavor = MilalorSettings.MilalorFlavor.DEVELOPMENT;
                break;
            case 2:
                flavor = MilalorSettings.MilalorFlavor.AUTHENTIC;
                break;
            case 3:
                flavor = MilalorSettings.MilalorFlavor.UNAUTHENTIC;
                break;
        }

        if (enable)
        {
            // Throws if no MilalorManager was constructed, which also means gameApp would be unset.
            instance.getClass();

            // The token is read from the game's build config under this key and must be a String,
            // or the cast throws.
            String token = (String) gameApp.getBuildConfigFromGame("MILALOR_APP_TOKEN");
            MilalorJsonCallback callBack = new MilalorJsonCallback();
            MilalorLogCallback logger = new MilalorLogCallback();

            MilalorSettings.MilalorFlavor finalFlavor = flavor;
            if(flavor == MilalorSettings.MilalorFlavor.PRODUCTION)
            {
                finalFlavor = MilalorSettings.MilalorFlavor.PRODUCTION;
            }

            MilalorSettings.Builder milalorSettings = MilalorSettings.create(token, finalFlavor);

            // Any non-production flavor logs at INFO, while production turns SDK logging off; for
            // example, debugLevel 0 gives DISABLED and debugLevel 1 gives INFO.
            MilalorSettings.LogLevel level = MilalorSettings.LogLevel.INFO;
            if(flavor == MilalorSettings.MilalorFlavor.PRODUCTION)
            {
                level = MilalorSettings.LogLevel.DISABLED;
            }

            milalorSettings.setLogLevel(level);
            milalorSettings.overrideLogger(logger);
            milalorSettings.setJsonCallback(callBack);

            Milalor.initialize(gameApp, milalorSettings);
        }
        else
        {
            // Nothing in this class clears disabled, and initialized blocks a second enable(), so
            // the SDK stays off for the life of the process.
            disabled = true;
        }

        initialized = true;
    }

    public static void onPause()
    {
        if (initialized && !disabled)
        {
            Milalor.onPause();
        }
    }

    public static void onResume()
    {
        if (initialized && !disabled)
        {
            Milalor.onResume();
        }
    }

    public static void setKeyValue(String key, String value)
    {
        if (initialized && !disabled)
        {
            // The PlayerId key becomes the SDK user id instead of a key/value pair; key must not
            // be null, since equals is called on it.
            if(key.equals("PlayerId"))
            {
                Milalor.setUserId(value);
                return;
            }

            Milalor.setKeyValues(key, value);
        }
    }

    public static void setAppToken(String appToken)
    {
    }

    public static void beginSegment(String customSegmentKey)
    {
        if ((initialized) && (!disabled)) {
            Milalor.beginSegment(customSegmentKey);
        }
    }

    public static void endSegment()
    {
        if ((initialized) && (!disabled)) {
            Milalor.endSegment();
        }
    }
}
