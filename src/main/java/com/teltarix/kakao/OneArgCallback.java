package com.teltarix.kakao;

import com.teltarix.util.MutexLock;

import kotlin.jvm.functions.Function1;

// Dispatches an error-only SDK callback to the handler selected by mode
public final class OneArgCallback implements Function1 {
    /**
     * 0 routes to KakaoAgeVerifyCallback, 1 to KakaoLogoutCallback, and every other value to
     * KakaoUnlinkCallback.
     */
    public final int mode;
    public final MutexLock lock;

    public OneArgCallback(int mode, MutexLock lock) {
        this.mode = mode;
        this.lock = lock;
    }

    @Override
    public final Object invoke(Object error) {
        switch (mode) {
            case 0:
                return KakaoAgeVerifyCallback.onComplete(lock, (Throwable) error);
            case 1:
                return KakaoLogoutCallback.onComplete(lock, (Throwable) error);
            default:
                return KakaoUnlinkCallback.onComplete(lock, (Throwable) error);
        }
    }
}
