// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (Configuration).
package com.teltarix.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for the Kakao Games SDK's Configuration (com.teltarix.config.Configuration): the app
 * id, the server type and the OpenAPI server address. load() reads them from the application's
 * manifest meta-data "com.teltarix.appId", "com.teltarix.serverType" and "com.teltarix.openApiUrl".
 */
public class Configuration {
    public enum KGServerType {
        LIVE("live"), QA("qa"), SANDBOX("sandbox");

        private final String value;

        KGServerType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private final String appId;
    private final KGServerType serverType;
    private final String openApiUrl;

    public Configuration(String appId, KGServerType serverType, String openApiUrl) {
        this.appId = appId;
        this.serverType = serverType == null ? KGServerType.LIVE : serverType;
        this.openApiUrl = openApiUrl;
    }

    public static Configuration load(Context context) {
        Bundle meta = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            meta = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // no meta-data: the defaults below
        }
        if (meta == null) {
            meta = new Bundle();
        }
        KGServerType type = KGServerType.LIVE;
        String typeName = meta.getString("com.teltarix.serverType");
        for (KGServerType value : KGServerType.values()) {
            if (value.getValue().equalsIgnoreCase(typeName)) {
                type = value;
            }
        }
        Object appId = meta.get("com.teltarix.appId");
        return new Configuration(appId == null ? context.getPackageName() : appId.toString(), type, meta.getString("com.teltarix.openApiUrl"));
    }

    public String getAppId() {
        return appId;
    }

    public String getServerTypeString() {
        return serverType.getValue();
    }

    /** Null when no server is configured. */
    public String getOpenApiUrl() {
        return openApiUrl;
    }
}
