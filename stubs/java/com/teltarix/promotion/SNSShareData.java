// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (SNSShareData).
package com.teltarix.promotion;

import com.teltarix.util.json.JSONObject;

import java.util.List;

/**
 * Stand-in for the Kakao Games SDK's SNSShareData (com.teltarix.promotion.SNSShareData): the
 * game's share settings, read from the server's JSON: {"seq": n, "shareInfos": {"<type>":
 * {"linkUrl": "...", "hashtags": ["...", ...]}}}.
 */
public final class SNSShareData {
    public enum SNSShareType { linkInvite, screenshot }

    public static final class ShareInfo {
        private final JSONObject json;

        ShareInfo(JSONObject json) {
            this.json = json;
        }

        public String getLinkUrl() {
            Object url = json.get("linkUrl");
            return url == null ? null : url.toString();
        }

        /** The first hashtag, or null when there is none. */
        public String getFirstHashtag() {
            Object tags = json.get("hashtags");
            if (tags instanceof List && !((List<?>) tags).isEmpty()) {
                return String.valueOf(((List<?>) tags).get(0));
            }
            return null;
        }
    }

    private final JSONObject json;

    public SNSShareData(JSONObject json) {
        this.json = json;
    }

    public long getSeq() {
        Object seq = json.get("seq");
        return seq instanceof Number ? ((Number) seq).longValue() : 0L;
    }

    /** Null when the game has no share of that type. */
    public ShareInfo getShareData(SNSShareType type) {
        Object infos = json.get("shareInfos");
        if (!(infos instanceof JSONObject)) {
            return null;
        }
        Object info = ((JSONObject) infos).get(type.name());
        return info instanceof JSONObject ? new ShareInfo((JSONObject) info) : null;
    }
}
