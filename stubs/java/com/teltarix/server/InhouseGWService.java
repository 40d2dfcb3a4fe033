package com.teltarix.server;

/**
 * Stand-in for the Kakao Games SDK's InhouseGWService (com.teltarix.server.InhouseGWService): only its request URIs, the keys that
 * ServerAPIManager maps to OpenAPI paths.
 */
public final class InhouseGWService {
    private InhouseGWService() {}

    public static final class Settings {
        public static String addPlusFriendUri = "inhousegw://addPlusFriend";
        public static String checkPlusFriendUri = "inhousegw://checkPlusFriend";
        public static String getAgreementForConnectUri = "inhousegw://getAgreementForConnect";
        public static String getAgreementForLoginGamaniaUri = "inhousegw://getAgreementForLoginGamania";
        public static String getAgreementForLoginUri = "inhousegw://getAgreementForLogin";
        public static String getInvitableFriendsV4Uri = "inhousegw://getInvitableFriendsV4";
        public static String getInvitationHistory = "inhousegw://getInvitationHistory";
        public static String getRecommendedInvitableFriendsUri = "inhousegw://getRecommendedInvitableFriends";
        public static String getTgtTokenUri = "inhousegw://getTgtToken";
        public static String getTokenInfoUri = "inhousegw://getTokenInfo";
        public static String sendADID = "inhousegw://sendADID";
        public static String sendInvitationMessage = "inhousegw://sendInvitationMessage";
        public static String sendInviteMessageV4Uri = "inhousegw://sendInviteMessageV4";
        public static String sendRecommendFriendMessageUri = "inhousegw://sendRecommendFriendMessage";
        public static String sendTalkMessageUri = "inhousegw://sendTalkMessage";
        public static String setAgreementUri = "inhousegw://setAgreement";
    }
}
