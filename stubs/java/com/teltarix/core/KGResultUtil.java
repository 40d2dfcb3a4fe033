// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (KGResultUtil).
package com.teltarix.core;

import com.teltarix.KGResult;
import com.teltarix.KGResultCallback;

/**
 * Stand-in for the Kakao Games SDK's KGResultUtil (com.teltarix.core.KGResultUtil).
 */
public final class KGResultUtil {
    private KGResultUtil() {}

    /** Hands the result to the callback on the UI thread; see UiThreadManager.callbackOnUiThread. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void callbackOnUiThread(KGResult result, KGResultCallback callback) {
        UiThreadManager.callbackOnUiThread(result, callback);
    }
}
