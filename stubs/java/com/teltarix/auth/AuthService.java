// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (AuthService).
package com.teltarix.auth;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Kakao Games SDK's AuthService (com.teltarix.auth.AuthService): only its request
 * URIs (login and connect URIs per IdP code), the keys that ServerAPIManager maps to OpenAPI paths.
 */
public final class AuthService {
    private AuthService() {}

    public static final class Settings {
        public static final Map<String, String> loginUriMap = new HashMap<>();
        public static final Map<String, String> connectUriMap = new HashMap<>();
        public static String zatLoginUri = "auth://zatLogin";
        public static String zatLogoutUri = "auth://zatLogout";
        public static String zatPauseUri = "auth://zatPause";
        public static String zatRefreshTokenUri = "auth://zatRefreshToken";
        public static String zatIssueTokenUri = "auth://zatIssueToken";
        public static String syncGooglePlayerIdUri = "auth://syncGooglePlayerId";
        public static String revokeSIWAUri = "auth://revokeSIWA";
    }
}
