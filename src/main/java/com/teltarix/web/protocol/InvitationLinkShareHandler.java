/*
 * Shares the linkInvite link and first hashtag to Facebook, logs the attempt and the success, and
 * then requests a share reward; each result comes back as KGResult JSON.
 */
package com.teltarix.web.protocol;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.teltarix.KGResult;
import com.teltarix.core.CoreManager;
import com.teltarix.idp.ChannelConnectHelper;
import com.teltarix.log.service.BasicLogService;
import com.teltarix.promotion.PromotionService;
import com.teltarix.promotion.SNSShareData;

/**
 * 친구초대 링크 공유하기
 */

public class InvitationLinkShareHandler extends WebAppProtocolHandler {
    public InvitationLinkShareHandler() {
        super("invitationLinkShare");
    }

    @Override
    public String handleInternal(WebView webView, Uri webUri) {
        String channel = webUri.getQueryParameter("channel");

        // Share facebook
        Activity activity = CoreManager.getInstance().getActivity();

        SNSShareData snsShareData = CoreManager.getInstance().getSnsShareData();
        SNSShareData.SNSShareType shareType = SNSShareData.SNSShareType.linkInvite;

        SNSShareData.ShareInfo shareInfo = snsShareData.getShareData(shareType);
        // Without linkInvite share info there is no link to post, so result 4002 is returned
        // before any logging.
        if (shareInfo == null) {
            return KGResult.getResult(4002).toJSONString();
        }

        long seq = snsShareData.getSeq();
        String linkUrl = shareInfo.getLinkUrl();
        String firstHashtag = shareInfo.getFirstHashtag();

        // This is logged before the Facebook call, so failed attempts are recorded too.
        BasicLogService.writeBasicActionLog(activity, "ss_sns_share",
                "shareTry",
                "inviteLink",
                "fb", null, null, null);

        KGResult<Void> result = ChannelConnectHelper.facebookShareLink(activity, linkUrl, firstHashtag);

        // The reward request runs only after a successful share; if the reward fails, its result
        // replaces the share result in the response.
        if (result.isSuccess()) {
            KGResult<Void> shareResult = PromotionService.sendRequestSNSShareReward(seq, shareType, null);
            if (shareResult.isSuccess()) {
                BasicLogService.writeBasicActionLog(activity, "ss_sns_share",
                        "share",
                        "inviteLink",
                        "fb", null, null, null);
            } else {
                return shareResult.toJSONString();
            }
        }

        // Reached when the share failed, or when the share and the reward both succeeded.
        return result.toJSONString();
    }
}
