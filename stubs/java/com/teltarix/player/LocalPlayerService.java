package com.teltarix.player;

/**
 * Stand-in for the Kakao Games SDK's LocalPlayerService (com.teltarix.player.LocalPlayerService): only its request URIs, the keys that
 * ServerAPIManager maps to OpenAPI paths.
 */
public final class LocalPlayerService {
    private LocalPlayerService() {}

    public static final class Settings {
        public static String cancelForRemovePlayerOpenAPIUri;
        public static String getLocalPlayerUri = "localplayer://getLocalPlayer";
        public static String removeUri = "localplayer://remove";
        public static String updatePlayerUri = "localplayer://updatePlayer";
        public static String waitForRemoveUri = "localplayer://waitForRemove";
    }
}
