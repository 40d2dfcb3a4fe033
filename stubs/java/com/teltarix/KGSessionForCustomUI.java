// Stand-in for the Kakao Games SDK's KGSessionForCustomUI (com.teltarix.KGSessionForCustomUI), which the Maven registry
// does not serve. Only the members com.sellerex.titan calls. A Kakao login needs the KakaoTalk app signed in on the
// device: the stand-in's KakaoTalk account is kakaoTalkPlayer/kakaoTalkToken, none unless a caller (a test) signs one
// in; without it a login fails as on a device without KakaoTalk.
package com.teltarix;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class KGSessionForCustomUI {
    public static KGLocalPlayer kakaoTalkPlayer;
    public static String kakaoTalkToken;

    private KGSessionForCustomUI() {
    }

    public static void loginKakao(Activity activity, KGKakaoAuthType authType, KGResultCallback<Void> callback) {
        KGResult<Void> result;
        if (kakaoTalkPlayer == null || kakaoTalkToken == null) {
            result = KGResult.getResult(5001, "KakaoTalk is not installed or not signed in");
        } else {
            KGSession.open(activity, kakaoTalkToken, kakaoTalkPlayer);
            result = KGResult.getSuccessResult();
        }
        answer(result, callback);
    }

    public static void logout(Activity activity, KGResultCallback<Void> callback) {
        KGResult<Void> result;
        if (!KGSession.isLoggedIn()) {
            result = KGResult.getResult(3002, "Not logged in");
        } else {
            KGSession.close(activity);
            result = KGResult.getSuccessResult();
        }
        answer(result, callback);
    }

    private static void answer(final KGResult<Void> result, final KGResultCallback<Void> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
