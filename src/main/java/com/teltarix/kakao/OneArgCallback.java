package com.teltarix.kakao;

import com.teltarix.util.MutexLock;

import kotlin.jvm.functions.Function1;

// Dispatches an error-only SDK callback to the handler selected by mode
public final class OneArgCallback implements Function1 {
    /**
     * 0 routes to KakaoAgeAuthManager$2$1, 1 to KakaoManager$2, and every other value to
     * KakaoManager$3.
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
                return KakaoAgeAuthManager$2$1.onComplete(lock, (Throwable) error);
            case 1:
                return KakaoManager$2.onComplete(lock, (Throwable) error);
            default:
                return KakaoManager$3.onComplete(lock, (Throwable) error);
        }
    }
}
