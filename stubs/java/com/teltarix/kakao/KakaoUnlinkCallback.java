// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (KakaoUnlinkCallback).
package com.teltarix.kakao;

import com.teltarix.util.MutexLock;

/**
 * Stand-in for the Kakao Games SDK's callback class KakaoManager$3 (renamed: that name is the one javac gives
 * an anonymous class): the end of the Kakao unlink (null error on success), handed to the waiting caller.
 */
public final class KakaoUnlinkCallback {
    private KakaoUnlinkCallback() {}

    public static Object onComplete(MutexLock lock, Throwable error) {
        return KakaoManager.release(lock, null, error);
    }
}
