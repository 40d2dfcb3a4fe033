package com.teltarix;

/**
 * Stand-in for the Kakao Games SDK's KGResultCallback (com.teltarix.KGResultCallback).
 */
public interface KGResultCallback<T> {
    void onResult(KGResult<T> result);
}
