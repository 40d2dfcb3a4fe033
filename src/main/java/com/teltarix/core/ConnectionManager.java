/*
 * Persists a per-app boolean that selects HTTP connections, keyed by app id plus the server type
 * for any type other than live. Both methods build the key the same way, so a flag written under
 * one server type is read back only under that type.
 */
package com.teltarix.core;

import android.content.Context;

import com.teltarix.Logger;
import com.teltarix.config.Configuration;
import com.teltarix.server.ServerService;
import com.teltarix.util.PreferenceUtil;

public class ConnectionManager {

    private static final String TAG = "ConnectionManager";

    /**
     * Preference store name; changing it makes previously stored flags unreadable.
     */
    private static final String PREF_NAME = "SeverConnectionType";

    public static boolean isHttpConnection(Context context, Configuration configuration) {
        String appId = configuration.getAppId();
        String serverType = configuration.getServerTypeString();
        // Case-insensitive check; for example, app id "abc" with type "dev" gives key "abc_dev".
        if (!Configuration.KGServerType.LIVE.getValue().equalsIgnoreCase(serverType)) {
            appId += "_" + serverType;
        }
        // Returns false when no flag has been stored for this key.
        boolean isHttp = PreferenceUtil.getBoolean(context, PREF_NAME, appId, false);
        Logger.i(TAG, "isHttpConnection : " + appId + " : " + isHttp);
        return isHttp;
    }

    public static void setConnectionType(Context context, Configuration configuration, boolean isHttp) {
        String appId = configuration.getAppId();
        String serverType = configuration.getServerTypeString();
        if (!Configuration.KGServerType.LIVE.getValue().equalsIgnoreCase(serverType)) {
            appId += "_" + serverType;
        }
        PreferenceUtil.setBoolean(context, PREF_NAME, appId, isHttp);
        Logger.i(TAG, "setConnectionType : " + appId + " : " + isHttp);
        // Only a true value calls into ServerService; storing false changes nothing there.
        if (isHttp) {
            ServerService.useHttpConnection();
        }
    }
}
