package com.teltarix.log.service;

/**
 * Stand-in for the Kakao Games SDK's PlayerSDKLogService (com.teltarix.log.service.PlayerSDKLogService): only its request URIs, the keys that
 * ServerAPIManager maps to OpenAPI paths.
 */
public final class PlayerSDKLogService {
    private PlayerSDKLogService() {}

    public static final class Settings {
        public static String writePlayerSDKLogUri = "playersdklog://writePlayerSDKLog";
    }
}
