package com.teltarix.server;

/**
 * Stand-in for the Kakao Games SDK's PresenceService (com.teltarix.server.PresenceService): only its request URIs, the keys that
 * ServerAPIManager maps to OpenAPI paths.
 */
public final class PresenceService {
    private PresenceService() {}

    public static final class Settings {
        public static String heartbeatUri = "presence://heartbeat";
    }
}
