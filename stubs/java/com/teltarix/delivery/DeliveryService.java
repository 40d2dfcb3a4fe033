package com.teltarix.delivery;

/**
 * Stand-in for the Kakao Games SDK's DeliveryService (com.teltarix.delivery.DeliveryService): only its request URIs, the keys that
 * ServerAPIManager maps to OpenAPI paths.
 */
public final class DeliveryService {
    private DeliveryService() {}

    public static final class Settings {
        public static String deleteMessagesUri;
        public static String getMessagesUri;
        public static String getUnreadMessageCountUri;
        public static String markAsReadUri;
    }
}
