package com.teltarix.log;

/**
 * Stand-in for the Kakao Games SDK's PlayerLogManager (com.teltarix.log.PlayerLogManager): only its request URIs, the keys that
 * ServerAPIManager maps to OpenAPI paths.
 */
public final class PlayerLogManager {
    private PlayerLogManager() {}

    public static final class Settings {
        public static String updatePlayerGameDataOpenAPIUri;
        public static String writeSummaryLogOpenAPIUri;
    }
}
