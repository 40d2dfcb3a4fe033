// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (TeltaRixTalkProfileCallback).
package com.teltarix.kakao;

import com.kakao.sdk.talk.model.TalkProfile;
import com.teltarix.util.MutexLock;

/**
 * Stand-in for the Kakao Games SDK's callback class TeltaRixAPI$3 (renamed: that name is the one javac gives
 * an anonymous class): the Kakao SDK's answer with the user's Kakao Talk profile, handed to the waiting caller.
 */
public final class TeltaRixTalkProfileCallback {
    private TeltaRixTalkProfileCallback() {}

    public static Object onTalkProfile(MutexLock lock, TalkProfile value, Throwable error) {
        return KakaoManager.release(lock, value, error);
    }
}
