// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (KakaoAgeAuthRetryClick).
package com.teltarix.kakao;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Stand-in for the Kakao Games SDK's click handler KakaoAgeAuthManager$4 (renamed: that name is the
 * one javac gives an anonymous class): the notice after a failed age verification. Positive tries
 * the verification again; any other button ends the wait as the prompt's decline does.
 */
public final class KakaoAgeAuthRetryClick {
    private KakaoAgeAuthRetryClick() {}

    public static void onDialogClick(com.teltarix.util.MutexLock lock, boolean required, Activity activity, DialogInterface dialog, int which) {
        KakaoAgeAuthPromptClick.onDialogClick(lock, required, activity, dialog, which);
    }
}
