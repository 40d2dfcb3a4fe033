package com.teltarix.player;

/**
 * Stand-in for the Kakao Games SDK's PlayerService (com.teltarix.player.PlayerService): only its request URIs, the keys that
 * ServerAPIManager maps to OpenAPI paths.
 */
public final class PlayerService {
    private PlayerService() {}

    public static final class Settings {
        public static String enableAdAgreementUri = "player://enableAdAgreement";
        public static String getAdAgreementUri = "player://getAdAgreement";
        public static String getListWithIdpIdUri = "player://getListWithIdpId";
        public static String getPlayersUri = "player://getPlayers";
        public static String withdrawAdAgreementUri = "player://withdrawAdAgreement";
    }
}
