// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (StartingPromotionManager).
package com.teltarix.promotion;

import android.content.Context;

import com.teltarix.util.ResourceUtil;

/**
 * Stand-in for the Kakao Games SDK's StartingPromotionManager (com.teltarix.promotion.StartingPromotionManager):
 * only the error text for a failed promotion apply.
 */
public final class StartingPromotionManager {
    private StartingPromotionManager() {}

    /** The app's string "zinny_sdk_promotion_error" (if it has one) followed by the code. */
    public static String getErrorMessage(Context context, int code) {
        return ResourceUtil.getString(context, "zinny_sdk_promotion_error") + " (" + code + ")";
    }
}
