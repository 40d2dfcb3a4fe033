// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (TeltaRixChatsCallback).
package com.teltarix.kakao;

import com.kakao.sdk.partner.talk.model.Chats;
import com.teltarix.util.MutexLock;

/**
 * Stand-in for the Kakao Games SDK's callback class TeltaRixAPI$1 (renamed: that name is the one javac gives
 * an anonymous class): the Kakao SDK's answer with the user's chats, handed to the waiting caller.
 */
public final class TeltaRixChatsCallback {
    private TeltaRixChatsCallback() {}

    public static Object onChats(MutexLock lock, Chats value, Throwable error) {
        return KakaoManager.release(lock, value, error);
    }
}
