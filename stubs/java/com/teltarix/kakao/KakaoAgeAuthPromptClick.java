// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (KakaoAgeAuthPromptClick).
package com.teltarix.kakao;

import android.app.Activity;
import android.content.DialogInterface;

import com.kakao.sdk.auth.AuthApiClient;
import com.kakao.sdk.partner.auth.PartnerAuth;
import com.teltarix.KGResult;
import com.teltarix.util.MutexLock;

/**
 * Stand-in for the Kakao Games SDK's click handler KakaoAgeAuthManager$3 (renamed: that name is the
 * one javac gives an anonymous class): the age verification prompt. The positive button starts the
 * verification, whose end KakaoAgeVerifyCallback hands to the waiting caller; any other button
 * ends the wait with 8001 when verification is required (required), else 9001.
 */
public final class KakaoAgeAuthPromptClick {
    private KakaoAgeAuthPromptClick() {}

    @SuppressWarnings("unchecked")
    public static void onDialogClick(MutexLock lock, boolean required, Activity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            PartnerAuth.verifyAge(AuthApiClient.getInstance(), activity, new OneArgCallback(0, lock));
            return;
        }
        lock.setContent(KGResult.getResult(required ? 8001 : 9001));
        lock.unlock();
    }
}
