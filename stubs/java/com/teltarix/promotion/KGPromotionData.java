// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (KGPromotionData).
package com.teltarix.promotion;

import com.teltarix.KGResult;
import com.teltarix.KGResultCallback;
import com.teltarix.core.KGResultUtil;
import com.teltarix.manager.ThreadPoolManager;
import com.teltarix.util.json.JSONObject;

/**
 * Stand-in for the Kakao Games SDK's KGPromotionData (com.teltarix.promotion.KGPromotionData): a
 * starting promotion popup as the server sends it: {"seq": n, "applyType": "show"|"click"|"none",
 * "portraitImageUrl", "landscapeImageUrl", "linkUrl"}.
 */
public class KGPromotionData {
    public enum KGPromotionApplyType { NONE, SHOW, CLICK }

    private final JSONObject json;

    public KGPromotionData(JSONObject json) {
        this.json = json;
    }

    private String getString(String key) {
        Object value = json.get(key);
        return value == null ? null : value.toString();
    }

    public long getSeq() {
        Object seq = json.get("seq");
        return seq instanceof Number ? ((Number) seq).longValue() : 0L;
    }

    public KGPromotionApplyType getApplyType() {
        String type = getString("applyType");
        for (KGPromotionApplyType value : KGPromotionApplyType.values()) {
            if (value.name().equalsIgnoreCase(type)) {
                return value;
            }
        }
        return KGPromotionApplyType.NONE;
    }

    public String getPortraitImageUrl() {
        return getString("portraitImageUrl");
    }

    public String getLandscapeImageUrl() {
        return getString("landscapeImageUrl");
    }

    public String getLinkUrl() {
        return getString("linkUrl");
    }

    /** Applies the promotion on the server. Blocking. */
    public KGResult<Void> apply() {
        return PromotionService.applyPromotion(getSeq());
    }

    /** Applies it on a worker thread; the result (if a callback is given) comes on the UI thread. */
    public void apply(final KGResultCallback<Void> callback) {
        ThreadPoolManager.run(new Runnable() {
            @Override
            public void run() {
                KGResultUtil.callbackOnUiThread(apply(), callback);
            }
        });
    }

    public String toJSONString() {
        return json.toJSONString();
    }
}
