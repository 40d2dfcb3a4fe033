/*
 * Adapts the Kotlin two-argument callback form used by Kakao SDK requests into static handler
 * calls. It casts the untyped result to the model type that the mode expects and passes the error
 * through as a Throwable. One class serves eight result types, and the mode fixed at construction
 * decides both the cast and the target.
 */
package com.teltarix.kakao;

import com.kakao.sdk.partner.talk.model.Chats;
import com.kakao.sdk.partner.user.model.AgeAuthInfo;
import com.kakao.sdk.partner.user.model.PartnerUser;
import com.kakao.sdk.share.model.ImageUploadResult;
import com.kakao.sdk.talk.model.Friends;
import com.kakao.sdk.talk.model.TalkProfile;
import com.kakao.sdk.user.model.UserServiceTerms;
import com.teltarix.util.MutexLock;

import kotlin.jvm.functions.Function2;

// Dispatches a (result, error) SDK callback to the handler selected by mode
public final class TwoArgCallback implements Function2 {
    public final int mode;
    public final MutexLock lock;

    public TwoArgCallback(int mode, MutexLock lock) {
        this.mode = mode;
        this.lock = lock;
    }

    @Override
    public final Object invoke(Object value, Object error) {
        // Modes 0 to 6 each select one model type, and any other value, including a negative one,
        // falls to the service-terms handler. A mode paired with another request's result fails
        // with ClassCastException unless that result is null.
        switch (mode) {
            case 0:
                return KakaoAgeAuthInfoCallback.onAgeAuthInfo(lock, (AgeAuthInfo) value, (Throwable) error);
            case 1:
                return TeltaRixChatsCallback.onChats(lock, (Chats) value, (Throwable) error);
            case 2:
                return TeltaRixTalkProfileCallback.onTalkProfile(lock, (TalkProfile) value, (Throwable) error);
            case 3:
                return KakaoPartnerUserCallback.onPartnerUser(lock, (PartnerUser) value, (Throwable) error);
            case 4:
                return TeltaRixAPI.onFriendsReceived(lock, (Friends) value, (Throwable) error);
            case 5:
                return TeltaRixAPI.onImageUploaded(lock, (ImageUploadResult) value, (Throwable) error);
            case 6:
                return TeltaRixAPI.onFriendsLoaded(lock, (Friends) value, (Throwable) error);
            default:
                return KakaoManager.onServiceTerms(lock, (UserServiceTerms) value, (Throwable) error);
        }
    }
}
