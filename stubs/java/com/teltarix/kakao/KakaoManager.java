// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (KakaoManager).
package com.teltarix.kakao;

import com.kakao.sdk.common.model.ApiError;
import com.kakao.sdk.common.model.ClientError;
import com.kakao.sdk.common.model.ClientErrorCause;
import com.kakao.sdk.user.model.UserServiceTerms;
import com.teltarix.KGResult;
import com.teltarix.util.MutexLock;

import kotlin.Unit;

/**
 * Stand-in for the Kakao Games SDK's KakaoManager (com.teltarix.kakao.KakaoManager): the Kakao SDK
 * callbacks of its calls. A caller waits on a MutexLock while the Kakao SDK works; the callback
 * hands it the outcome as a KGResult (success with the value, or the error's code) and unlocks.
 */
public final class KakaoManager {
    private KakaoManager() {}

    public static Object onServiceTerms(MutexLock lock, UserServiceTerms terms, Throwable error) {
        return release(lock, terms, error);
    }

    /**
     * Error codes: 9001 for a cancelled client error, the HTTP status for an API error, 4001 for
     * anything else.
     */
    @SuppressWarnings("unchecked")
    static Object release(MutexLock lock, Object value, Throwable error) {
        KGResult<Object> result;
        if (error == null) {
            result = KGResult.getSuccessResult(value);
        } else if (error instanceof ClientError && ((ClientError) error).getReason() == ClientErrorCause.Cancelled) {
            result = KGResult.getResult(9001, error.getMessage());
        } else if (error instanceof ApiError) {
            result = KGResult.getResult(((ApiError) error).getStatusCode(), error.getMessage());
        } else {
            result = KGResult.getResult(4001, error.toString());
        }
        lock.setContent(result);
        lock.unlock();
        return Unit.INSTANCE;
    }
}
