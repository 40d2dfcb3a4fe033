// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (KakaoPartnerUserCallback).
package com.teltarix.kakao;

import com.kakao.sdk.partner.user.model.PartnerUser;
import com.teltarix.util.MutexLock;

/**
 * Stand-in for the Kakao Games SDK's callback class KakaoManager$1 (renamed: that name is the one javac gives
 * an anonymous class): the Kakao SDK's answer with the current user (partner API), handed to the waiting caller.
 */
public final class KakaoPartnerUserCallback {
    private KakaoPartnerUserCallback() {}

    public static Object onPartnerUser(MutexLock lock, PartnerUser value, Throwable error) {
        return KakaoManager.release(lock, value, error);
    }
}
