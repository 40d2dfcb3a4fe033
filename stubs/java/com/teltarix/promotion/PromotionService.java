// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (PromotionService).
package com.teltarix.promotion;

import com.teltarix.KGResult;
import com.teltarix.Logger;
import com.teltarix.server.ServerResult;
import com.teltarix.server.openapi.OpenApiService;
import com.teltarix.util.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Kakao Games SDK's PromotionService (com.teltarix.promotion.PromotionService):
 * its request URIs (which ServerAPIManager maps to OpenAPI paths) and the promotion server calls
 * the tree makes. All calls block; run them off the UI thread.
 */
public final class PromotionService {
    private PromotionService() {}

    public static final class Settings {
        public static String applyPromotionUri = "promotion://applyPromotion";
        public static String checkUrlPromotionUri = "promotion://checkUrlPromotion";
        public static String countChildrenUri = "promotion://countChildren";
        public static String countSNSJoinerUri = "promotion://countSNSJoiner";
        public static String getEndingPromotionUri = "promotion://getEndingPromotion";
        public static String getHiddenPromotionsUri = "promotion://getHiddenPromotions";
        public static String getInvitationEventUri = "promotion://getInvitationEvent";
        public static String getInvitationReceiversCountUri = "promotion://getInvitationReceiversCount";
        public static String getInvitationReceiversUri = "promotion://getInvitationReceivers";
        public static String getInvitationSendersCountUri = "promotion://getInvitationSendersCount";
        public static String getInvitationSendersUri = "promotion://getInvitationSenders";
        public static String getReferrerFromFingerPrintUri = "promotion://getReferrerFromFingerPrint";
        public static String getSNSShareInfoUri = "promotion://getSNSShareInfo";
        public static String getStartingPromotionsUri = "promotion://getStartingPromotions";
        public static String getStartingPromotionsV4Uri = "promotion://getStartingPromotionsV4";
        public static String initializeUri = "promotion://initialize";
        public static String invitationCheckInUri = "promotion://invitationCheckIn";
        public static String isChildUri = "promotion://isChild";
        public static String isSNSShareRewardUri = "promotion://isSNSShareReward";
        public static String makeReferrerUri = "promotion://makeReferrer";
        public static String popupClickUri = "promotion://popupClick";
        public static String progressBoardRecordUri = "promotion://progressBoardRecord";
        public static String requestSNSShareRewardUri = "promotion://requestSNSShareReward";
    }

    /** Applies (rewards) the promotion with the given sequence number. */
    public static KGResult<Void> applyPromotion(long seq) {
        Map<String, Object> body = new HashMap<>();
        body.put("seq", seq);
        ServerResult result = OpenApiService.requestOpenApi(Settings.applyPromotionUri, body);
        return result.isSuccess() ? KGResult.<Void>getSuccessResult() : KGResult.<Void>getResult(result);
    }

    /** Asks for the reward of a share made under the given share event. */
    public static KGResult<Void> sendRequestSNSShareReward(long seq, SNSShareData.SNSShareType shareType, String channel) {
        Map<String, Object> body = new HashMap<>();
        body.put("seq", seq);
        body.put("shareType", shareType.name());
        if (channel != null) {
            body.put("channel", channel);
        }
        ServerResult result = OpenApiService.requestOpenApi(Settings.requestSNSShareRewardUri, body);
        return result.isSuccess() ? KGResult.<Void>getSuccessResult() : KGResult.<Void>getResult(result);
    }

    /** The game's share settings; empty ones when the server call fails. */
    public static SNSShareData getSNSShareInfo() {
        ServerResult result = OpenApiService.requestOpenApi(Settings.getSNSShareInfoUri, new HashMap<String, Object>());
        if (!result.isSuccess()) {
            Logger.w("PromotionService", "getSNSShareInfo: " + result);
            return new SNSShareData(new JSONObject());
        }
        return new SNSShareData(result.getContent());
    }
}
