package com.teltarix.log;

/**
 * Stand-in for the Kakao Games SDK's ReactiveLogManager (com.teltarix.log.ReactiveLogManager): only its request URIs, the keys that
 * ServerAPIManager maps to OpenAPI paths.
 */
public final class ReactiveLogManager {
    private ReactiveLogManager() {}

    public static final class Settings {
        public static String writeActionLogOpenAPIUri;
    }
}
