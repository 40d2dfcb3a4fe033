package com.teltarix.push;

/**
 * Stand-in for the Kakao Games SDK's PushService (com.teltarix.push.PushService): only its request URIs, the keys that
 * ServerAPIManager maps to OpenAPI paths.
 */
public final class PushService {
    private PushService() {}

    public static final class Settings {
        public static String registerTokenUri = "push://registerToken";
        public static String sendByPlayerIdsUri = "push://sendByPlayerIds";
    }
}
