package com.teltarix.core;

import com.teltarix.KGIdpProfile;
import com.teltarix.KGMarketRefundInfo;
import com.teltarix.auth.AuthService;
import com.teltarix.auth.agreement.AgreementService;
import com.teltarix.coupon.CouponService;
import com.teltarix.delivery.DeliveryService;
import com.teltarix.idp.IdpAuthManager;
import com.teltarix.infodesk.InfodeskService;
import com.teltarix.leaderboard.LeaderboardService;
import com.teltarix.log.PlayerLogManager;
import com.teltarix.log.ReactiveLogManager;
import com.teltarix.log.service.BasicLogService;
import com.teltarix.log.service.LogBucketService;
import com.teltarix.log.service.PlayerSDKLogService;
import com.teltarix.player.LocalPlayerService;
import com.teltarix.player.PlayerService;
import com.teltarix.player.profile.AppProfileService;
import com.teltarix.promotion.PromotionService;
import com.teltarix.push.PushService;
import com.teltarix.security.ProtectionService;
import com.teltarix.server.InhouseGWService;
import com.teltarix.server.PresenceService;
import com.teltarix.server.geo.GeoService;
import com.teltarix.server.openapi.OpenApiService;

import java.util.Map;

/**
 * Package-private, so only code in com.teltarix.core can call initialize.
 */
class ServerAPIManager {
    /**
     * A shared marker passed in place of a real path for three entries: two LogBucketService
     * settings and AgreementService's private-properties setting. The presence heartbeat uses its
     * own literal instead.
     */
    private static final String API_DEPRECATED = "DEPRECATED";

    /**
     * Holds no instance state; everything initialize touches is static, so creating an instance
     * changes nothing.
     */
    public ServerAPIManager() {

    }

    /**
     * Every step writes into static settings owned by other classes, so the effect is
     * process-wide. A second call puts the same keys with the same values, which leaves the two
     * maps unchanged.
     */
    public static void initialize() {
        KGIdpProfile.KGIdpCode IDP_GUEST = KGIdpProfile.KGIdpCode.Guest;
        // Handlers are named by fully qualified class-name strings, so renaming or moving one of
        // those classes is not caught at compile time and this string must be updated by hand.
        IdpAuthManager.Settings.addAuthHandler(IDP_GUEST.getCode(), "com.teltarix.idp.KGDevice3Auth");
        KGIdpProfile.KGIdpCode IDP_KAKAO = KGIdpProfile.KGIdpCode.Kakao;
        IdpAuthManager.Settings.addAuthHandler(IDP_KAKAO.getCode(), "com.teltarix.idp.KGKakao2Auth");
        KGIdpProfile.KGIdpCode IDP_FACEBOOK = KGIdpProfile.KGIdpCode.Facebook;
        IdpAuthManager.Settings.addAuthHandler(IDP_FACEBOOK.getCode(), "com.teltarix.idp.KGFacebookAuth");
        KGIdpProfile.KGIdpCode IDP_GOOGLE = KGIdpProfile.KGIdpCode.Google;
        IdpAuthManager.Settings.addAuthHandler(IDP_GOOGLE.getCode(), "com.teltarix.idp.KGGoogleAuth");
        KGIdpProfile.KGIdpCode IDP_APPLE = KGIdpProfile.KGIdpCode.SigninWithApple;
        IdpAuthManager.Settings.addAuthHandler(IDP_APPLE.getCode(), "com.teltarix.idp.KGSIWAAuth");
        KGIdpProfile.KGIdpCode IDP_TWITTER = KGIdpProfile.KGIdpCode.Twitter;
        IdpAuthManager.Settings.addAuthHandler(IDP_TWITTER.getCode(), "com.teltarix.idp.KGTwitterAuth");
        KGIdpProfile.KGIdpCode IDP_GAMANIA = KGIdpProfile.KGIdpCode.Gamania;
        IdpAuthManager.Settings.addAuthHandler(IDP_GAMANIA.getCode(), "com.teltarix.idp.KGGamaniaAuth");

        // Takes a reference to AuthService's own map and mutates it in place, so these entries are
        // visible to AuthService without any copy step. There are seven login entries: Guest plus
        // the six external providers.
        Map<String, String> loginUriMap = AuthService.Settings.loginUriMap;
        loginUriMap.put(IDP_GUEST.getCode(), "auth://v3/auth/loginZinnyDevice3");
        loginUriMap.put(IDP_KAKAO.getCode(), "auth://v3/auth/loginKakao");
        loginUriMap.put(IDP_FACEBOOK.getCode(), "auth://v3/auth/loginFacebook");
        loginUriMap.put(IDP_GOOGLE.getCode(), "auth://v3/auth/loginGoogle");
        loginUriMap.put(IDP_APPLE.getCode(), "auth://v3/auth/loginAppleSIWA");
        loginUriMap.put(IDP_TWITTER.getCode(), "auth://v3/auth/loginTwitter");
        loginUriMap.put(IDP_GAMANIA.getCode(), "auth://v3/auth/loginGamania");

        // There are only six connect entries because Guest gets none, so a later lookup of a Guest
        // connect key has nothing from this method to find.
        Map<String, String> connectUriMap = AuthService.Settings.connectUriMap;
        connectUriMap.put(IDP_KAKAO.getCode(), "auth://v3/connect/kakao");
        connectUriMap.put(IDP_FACEBOOK.getCode(), "auth://v3/connect/facebook");
        connectUriMap.put(IDP_GOOGLE.getCode(), "auth://v3/connect/google");
        connectUriMap.put(IDP_APPLE.getCode(), "auth://v3/connect/appleSIWA");
        connectUriMap.put(IDP_TWITTER.getCode(), "auth://v3/connect/twitter");
        connectUriMap.put(IDP_GAMANIA.getCode(), "auth://v3/connect/gamania");

        DeliveryService.Settings.getUnreadMessageCountUri = "delivery://v3/message/getUnreadMessageCount";
        DeliveryService.Settings.getMessagesUri = "delivery://v3/message/getMessages";
        DeliveryService.Settings.markAsReadUri = "delivery://v3/message/markAsRead";
        DeliveryService.Settings.deleteMessagesUri = "delivery://v3/message/deleteMessages";

        // OpenAPI
        LocalPlayerService.Settings.cancelForRemovePlayerOpenAPIUri = "v3/player/cancelForRemove";
        // These six settings receive their OpenAPI path directly as a field value and never go
        // through setOpenApiUri. Some paths repeat later: "v3/log/writeSdkBasicLog" is also given
        // to BasicLogService's writeBasicLogUri, and the summary-log and action-log paths also go
        // to LogBucketService.
        BasicLogService.Settings.writeBasicLogOpenAPIUri = "v3/log/writeSdkBasicLog";
        BasicLogService.Settings.writeBasicActionLogOpenAPIUri = "v3/log/writeBasicActionLog";
        PlayerLogManager.Settings.writeSummaryLogOpenAPIUri = "v3/log/writeSummaryLog";
        PlayerLogManager.Settings.updatePlayerGameDataOpenAPIUri = "v3/player/updateGameData";
        ReactiveLogManager.Settings.writeActionLogOpenAPIUri = "v3/log/writeActionLog";

        // Here and for most services below, the key is whatever the service's Settings field
        // already holds; this method supplies only the OpenAPI side of the pair.
        OpenApiService.setOpenApiUri(InfodeskService.Settings.createUploadUri, "v3/client/createUploadUrl");

        OpenApiService.setOpenApiUri(AuthService.Settings.zatLoginUri, "v3/zat/login");
        OpenApiService.setOpenApiUri(AuthService.Settings.zatLogoutUri, "v3/zat/logout");
        OpenApiService.setOpenApiUri(AuthService.Settings.zatPauseUri, "v3/zat/pause");
        OpenApiService.setOpenApiUri(AuthService.Settings.zatRefreshTokenUri, "v3/zat/refresh");
        OpenApiService.setOpenApiUri(AuthService.Settings.zatIssueTokenUri, "v3/zat/issueToken");

        OpenApiService.setOpenApiUri(AuthService.Settings.syncGooglePlayerIdUri, "v3/auth/syncGooglePlayerId");

        OpenApiService.setOpenApiUri(AuthService.Settings.revokeSIWAUri, "v3/auth/revokeAppleSIWAToken");

        OpenApiService.setOpenApiUri(loginUriMap.get(IDP_GUEST.getCode()), "v4/auth/loginDevice");

        OpenApiService.setOpenApiUri(loginUriMap.get(IDP_KAKAO.getCode()), "v3/auth/loginKakao");
        OpenApiService.setOpenApiUri(loginUriMap.get(IDP_FACEBOOK.getCode()), "v3/auth/loginFacebook");
        OpenApiService.setOpenApiUri(loginUriMap.get(IDP_GOOGLE.getCode()), "v3/auth/loginGoogle");
        OpenApiService.setOpenApiUri(loginUriMap.get(IDP_APPLE.getCode()), "v3/auth/loginAppleSIWA");
        OpenApiService.setOpenApiUri(loginUriMap.get(IDP_GAMANIA.getCode()), "v3/auth/loginGamania");
        OpenApiService.setOpenApiUri(loginUriMap.get(IDP_TWITTER.getCode()), "v3/auth/loginTwitter");

        // This block covers the same six providers as the connect map. Guest has no connect key,
        // so none is registered for it.
        OpenApiService.setOpenApiUri(connectUriMap.get(IDP_KAKAO.getCode()), "v3/account/connectKakao");
        OpenApiService.setOpenApiUri(connectUriMap.get(IDP_FACEBOOK.getCode()), "v3/account/connectFacebook");
        OpenApiService.setOpenApiUri(connectUriMap.get(IDP_GOOGLE.getCode()), "v3/account/connectGoogle");
        OpenApiService.setOpenApiUri(connectUriMap.get(IDP_APPLE.getCode()), "v3/account/connectAppleSIWA");
        OpenApiService.setOpenApiUri(connectUriMap.get(IDP_GAMANIA.getCode()), "v3/account/connectGamania");
        OpenApiService.setOpenApiUri(connectUriMap.get(IDP_TWITTER.getCode()), "v3/account/connectTwitter");

        OpenApiService.setOpenApiUri(CouponService.Settings.useForAppUri, "v3/coupon/use");

        OpenApiService.setOpenApiUri(GeoService.Settings.getGeoIpCountryUri, "v3/util/country/get");

        OpenApiService.setOpenApiUri(DeliveryService.Settings.getUnreadMessageCountUri, "v3/message/getUnreadCount");
        OpenApiService.setOpenApiUri(DeliveryService.Settings.getMessagesUri, "v3/message/getList");
        OpenApiService.setOpenApiUri(DeliveryService.Settings.markAsReadUri, "v3/message/markAsRead");
        // The internal name and the OpenAPI name differ here: deleteMessagesUri, whose key ends in
        // "deleteMessages", is paired with "v3/message/finish".
        OpenApiService.setOpenApiUri(DeliveryService.Settings.deleteMessagesUri, "v3/message/finish");

        OpenApiService.setOpenApiUri(LeaderboardService.Settings.getRankUri, "v3/leaderboard/rank/get");
        OpenApiService.setOpenApiUri(LeaderboardService.Settings.getScoresUri, "v3/leaderboard/score/getList");
        OpenApiService.setOpenApiUri(LeaderboardService.Settings.getRankedScoresUri, "v3/leaderboard/rank/getList");
        OpenApiService.setOpenApiUri(LeaderboardService.Settings.reportScoreUri, "v3/leaderboard/score/report");
        OpenApiService.setOpenApiUri(LeaderboardService.Settings.putPropertyUri, "v3/leaderboard/putProperty");
        OpenApiService.setOpenApiUri(LeaderboardService.Settings.accumulateScoreUri, "v3/leaderboard/score/accumulate");

        OpenApiService.setOpenApiUri(BasicLogService.Settings.writeBasicLogUri, "v3/log/writeSdkBasicLog");

        OpenApiService.setOpenApiUri(PlayerSDKLogService.Settings.writePlayerSDKLogUri, "/v3/log/writeSdkPlayerLog");

        OpenApiService.setOpenApiUri(LogBucketService.Settings.writeItemLogUri, "v3/log/writeItemLog");
        OpenApiService.setOpenApiUri(LogBucketService.Settings.writeResourceLogUri, "v3/log/writeResourceLog");
        OpenApiService.setOpenApiUri(LogBucketService.Settings.writePlayerLogForAppUri,"v3/log/writePlayerLog");
        OpenApiService.setOpenApiUri(LogBucketService.Settings.writeActionLogUri, "v3/log/writeActionLog");
        OpenApiService.setOpenApiUri(LogBucketService.Settings.writeNetworkLogUri, "v3/log/writeNetworkLog");
        OpenApiService.setOpenApiUri(LogBucketService.Settings.writeRoundLogUri, "v3/log/writeRoundLog");
        OpenApiService.setOpenApiUri(LogBucketService.Settings.writeSummaryLogUri, "v3/log/writeSummaryLog");
        // The write-player-log-for-platform and write-event-log settings get the API_DEPRECATED
        // marker instead of a path, unlike the seven LogBucketService entries above them.
        OpenApiService.setOpenApiUri(LogBucketService.Settings.writePlayerLogForPlatformUri, API_DEPRECATED);
        OpenApiService.setOpenApiUri(LogBucketService.Settings.writeEventLogUri, API_DEPRECATED);

        OpenApiService.setOpenApiUri(LocalPlayerService.Settings.updatePlayerUri, "v3/player/update");
        OpenApiService.setOpenApiUri(LocalPlayerService.Settings.getLocalPlayerUri, "v3/player/getLocal");
        OpenApiService.setOpenApiUri(LocalPlayerService.Settings.removeUri, "v3/player/remove");
        OpenApiService.setOpenApiUri(LocalPlayerService.Settings.waitForRemoveUri, "v3/player/waitForRemove");

        // The three ad-agreement settings belong to PlayerService but map into the
        // "v3/adAgreement" path group, not the "v3/player" group.
        OpenApiService.setOpenApiUri(PlayerService.Settings.getPlayersUri, "v3/player/getList");
        OpenApiService.setOpenApiUri(PlayerService.Settings.getListWithIdpIdUri, "v3/player/getListWithIdpId");
        OpenApiService.setOpenApiUri(PlayerService.Settings.getAdAgreementUri, "v3/adAgreement/get");
        OpenApiService.setOpenApiUri(PlayerService.Settings.enableAdAgreementUri, "v3/adAgreement/set");
        OpenApiService.setOpenApiUri(PlayerService.Settings.withdrawAdAgreementUri, "v3/adAgreement/withdraw");

        // AgreementService's setAgreementUri and getAgreementUri map to "v3/player" paths.
        // InhouseGWService further down has settings with the same field names that map to
        // "v3/agreement" paths, so the two must not be confused.
        OpenApiService.setOpenApiUri(AgreementService.Settings.setAgreementUri, "v3/player/setAgreement");
        OpenApiService.setOpenApiUri(AgreementService.Settings.getAgreementUri, "v3/player/getAgreement");
        OpenApiService.setOpenApiUri(AgreementService.Settings.setPrivatePropertiesUri, API_DEPRECATED); // 사용하지 않음

        OpenApiService.setOpenApiUri(AppProfileService.Settings.getAppInfoUri, "v3/app/getInfo");

        OpenApiService.setOpenApiUri(ProtectionService.Settings.checkRegisteredDeviceUri, "v3/device/verify");
        OpenApiService.setOpenApiUri(ProtectionService.Settings.checkUserRegisteredUri, "v3/device/user/verify");

        OpenApiService.setOpenApiUri(PromotionService.Settings.initializeUri, "v3/promotion/initialize");
        OpenApiService.setOpenApiUri(PromotionService.Settings.getStartingPromotionsUri, "v3/promotion/getStartingPopups");
        OpenApiService.setOpenApiUri(PromotionService.Settings.getEndingPromotionUri, "v3/promotion/getEndingPopup");
        OpenApiService.setOpenApiUri(PromotionService.Settings.getHiddenPromotionsUri, "v3/promotion/getHiddenList");
        OpenApiService.setOpenApiUri(PromotionService.Settings.applyPromotionUri, "v3/promotion/apply");
        OpenApiService.setOpenApiUri(PromotionService.Settings.checkUrlPromotionUri, "v3/promotion/checkUrlPromotion");

        OpenApiService.setOpenApiUri(PromotionService.Settings.getInvitationEventUri, "v3/promotion/invitation/event/list");

        OpenApiService.setOpenApiUri(PromotionService.Settings.getInvitationSendersCountUri, "v3/promotion/invitation/record/sender/count");
        OpenApiService.setOpenApiUri(PromotionService.Settings.getInvitationReceiversCountUri, "v3/promotion/invitation/record/receiver/count");
        OpenApiService.setOpenApiUri(PromotionService.Settings.getInvitationSendersUri, "v3/promotion/invitation/record/sender/list");
        OpenApiService.setOpenApiUri(PromotionService.Settings.getInvitationReceiversUri, "v3/promotion/invitation/record/receiver/list");

        OpenApiService.setOpenApiUri(PromotionService.Settings.getReferrerFromFingerPrintUri, "v3/promotion/invitation/getReferrerFromFingerprint");
        OpenApiService.setOpenApiUri(PromotionService.Settings.getSNSShareInfoUri, "v3/promotion/invitation/snsShare/info");
        OpenApiService.setOpenApiUri(PromotionService.Settings.makeReferrerUri, "v3/promotion/invitation/makeReferrer");
        OpenApiService.setOpenApiUri(PromotionService.Settings.invitationCheckInUri, "v3/promotion/invitation/snsShare/booking/check-in");
        OpenApiService.setOpenApiUri(PromotionService.Settings.requestSNSShareRewardUri, "v3/promotion/invitation/snsShare/reward/send");
        OpenApiService.setOpenApiUri(PromotionService.Settings.isSNSShareRewardUri, "v3/promotion/invitation/snsShare/reward/check");

        OpenApiService.setOpenApiUri(PromotionService.Settings.isChildUri,"v3/promotion/invitation/isChild");

        OpenApiService.setOpenApiUri(PromotionService.Settings.countChildrenUri,"v3/promotion/invitation/countChildren");

        OpenApiService.setOpenApiUri(PromotionService.Settings.countSNSJoinerUri,"v3/promotion/invitation/snsShare/sdk/getInvitationCount");

        OpenApiService.setOpenApiUri(PromotionService.Settings.progressBoardRecordUri,"v3/promotion/progressBoard/getRecords");

        // Despite the V4 in the setting name, the path is still under v3.
        OpenApiService.setOpenApiUri(PromotionService.Settings.getStartingPromotionsV4Uri,"v3/promotion/popup/getList");

        OpenApiService.setOpenApiUri(PromotionService.Settings.popupClickUri,"v3/promotion/popup/click");

        // InhouseGWService mixes agreement, token, ADID, plus-friend and talk endpoints. Two of
        // its fields, sendADID and the two picker entries, do not end in Uri but are passed as
        // keys in the same way.
        OpenApiService.setOpenApiUri(InhouseGWService.Settings.setAgreementUri, "v3/agreement/set");
        OpenApiService.setOpenApiUri(InhouseGWService.Settings.getAgreementForLoginUri, "v3/agreement/getForLogin");
        OpenApiService.setOpenApiUri(InhouseGWService.Settings.getAgreementForLoginGamaniaUri,"v3/agreement/getForLoginGamania");
        OpenApiService.setOpenApiUri(InhouseGWService.Settings.getAgreementForConnectUri, "v3/agreement/getForConnect");
        OpenApiService.setOpenApiUri(InhouseGWService.Settings.getTokenInfoUri, "v3/token/capri/getInfo");
        OpenApiService.setOpenApiUri(InhouseGWService.Settings.sendADID, "v3/adid/update");
        OpenApiService.setOpenApiUri(InhouseGWService.Settings.checkPlusFriendUri, "v3/plusFriend/check");
        OpenApiService.setOpenApiUri(InhouseGWService.Settings.addPlusFriendUri, "v3/plusFriend/add");
        OpenApiService.setOpenApiUri(InhouseGWService.Settings.sendTalkMessageUri, "v3/talk/message/send");
        OpenApiService.setOpenApiUri(InhouseGWService.Settings.getRecommendedInvitableFriendsUri, "v3/talk/recommend/friend/get");
        OpenApiService.setOpenApiUri(InhouseGWService.Settings.sendRecommendFriendMessageUri, "v3/talk/recommend/friend/sendMessage");

        OpenApiService.setOpenApiUri(InhouseGWService.Settings.getInvitableFriendsV4Uri,"v3/talk/friend/getInvitableList");
        OpenApiService.setOpenApiUri(InhouseGWService.Settings.sendInviteMessageV4Uri,"v3/talk/friend/sendInvitationMessage");
        OpenApiService.setOpenApiUri(InhouseGWService.Settings.getTgtTokenUri, "v3/talk/tgt/get");
        OpenApiService.setOpenApiUri(InhouseGWService.Settings.getInvitationHistory ,"v3/talk/friend/picker/getInvitationHistory");
        OpenApiService.setOpenApiUri(InhouseGWService.Settings.sendInvitationMessage , "v3/talk/friend/picker/sendInvitationMessage");

        // Push registration and offline sending are the only entries under "v3/push".
        OpenApiService.setOpenApiUri(PushService.Settings.sendByPlayerIdsUri, "v3/push/offline/send");
        OpenApiService.setOpenApiUri(PushService.Settings.registerTokenUri, "v3/push/token/register");

        OpenApiService.setOpenApiUri(PresenceService.Settings.heartbeatUri, "NOTUSED"); // Not Used

        // The key here is a static field directly on KGMarketRefundInfo rather than on a nested
        // Settings holder like the others.
        OpenApiService.setOpenApiUri(KGMarketRefundInfo.getListUri, "v3/marketRefund/getList");
    }
}
