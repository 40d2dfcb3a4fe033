/*
 * Routes a dialog button click to one of two static handlers chosen by mode, passing along the
 * lock, flag and activity captured at construction: mode 0 goes to KakaoAgeAuthPromptClick and any
 * other value to KakaoAgeAuthRetryClick.
 */
package com.teltarix.kakao;

import android.app.Activity;
import android.content.DialogInterface;

import com.teltarix.util.MutexLock;

public final class ClickHandler implements DialogInterface.OnClickListener {
    public final int mode;
    public final MutexLock lock;
    public final boolean flag;
    public final Activity activity;

    /**
     * Argument order differs from field order: the lock comes first and mode comes last.
     */
    public ClickHandler(MutexLock lock, boolean flag, Activity activity, int mode) {
        this.mode = mode;
        this.lock = lock;
        this.flag = flag;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (mode) {
            case 0:
                KakaoAgeAuthPromptClick.onDialogClick(lock, flag, activity, dialogInterface, which);
                return;
            default:
                KakaoAgeAuthRetryClick.onDialogClick(lock, flag, activity, dialogInterface, which);
                return;
        }
    }
}
