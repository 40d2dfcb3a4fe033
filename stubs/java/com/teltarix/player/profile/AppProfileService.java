package com.teltarix.player.profile;

/**
 * Stand-in for the Kakao Games SDK's AppProfileService (com.teltarix.player.profile.AppProfileService):
 * only its request URI, the key that ServerAPIManager maps to an OpenAPI path.
 */
public final class AppProfileService {
    private AppProfileService() {}

    public static final class Settings {
        public static String getAppInfoUri = "appprofile://getAppInfo";
    }
}
