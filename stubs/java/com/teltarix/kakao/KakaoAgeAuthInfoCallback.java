// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (KakaoAgeAuthInfoCallback).
package com.teltarix.kakao;

import com.kakao.sdk.partner.user.model.AgeAuthInfo;
import com.teltarix.util.MutexLock;

/**
 * Stand-in for the Kakao Games SDK's callback class KakaoAgeAuthManager$1 (renamed: that name is the one javac gives
 * an anonymous class): the Kakao SDK's answer with the age verification status, handed to the waiting caller.
 */
public final class KakaoAgeAuthInfoCallback {
    private KakaoAgeAuthInfoCallback() {}

    public static Object onAgeAuthInfo(MutexLock lock, AgeAuthInfo value, Throwable error) {
        return KakaoManager.release(lock, value, error);
    }
}
