/*
 * Hosts a ScreenShotDialog inside a DialogFragment and turns the way that dialog ends into a
 * KGResult for the caller's callback. The static factories write the activity, flags and callback
 * straight into fields. onCreateDialog builds the dialog from those fields and registers it with
 * CoreManager, and lifecycle and orientation events are forwarded to it. When the dialog is
 * dismissed, onDismiss reads its result code and either reports it or, for code 100000, schedules
 * a fresh fragment that carries the same callback, so the callback hears nothing until a later
 * dialog ends.
 */
package com.teltarix.promotion.share;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.teltarix.KGResult;
import com.teltarix.KGResultCallback;
import com.teltarix.Logger;
import com.teltarix.core.CoreManager;
import com.teltarix.core.KGResultUtil;

public class ScreenShotDialogFragment extends DialogFragment {
    private static final String TAG = "ScreenShotDialogFragment";
    private Activity activity;
    private ScreenShotDialog dialog;
    private KGResultCallback<Void> callback;
    /**
     * Orientation last seen by onConfigurationChanged; -1 means none has been seen for this dialog
     * yet, so the next change is forwarded whatever it is.
     */
    private int preOrientation = -1;
    private boolean isNative = true;
    private boolean isCrop = false;
    private boolean isActiveWatermark = false;

    /**
     * Leaves activity and callback null, so onCreateDialog takes the activity from getActivity(),
     * and onDismiss reports no result.
     */
    public static ScreenShotDialogFragment newInstance() {
        return new ScreenShotDialogFragment();
    }

    public static ScreenShotDialogFragment newInstance(Activity activity, boolean isNative, KGResultCallback<Void> callback) {
        ScreenShotDialogFragment fragment = new ScreenShotDialogFragment();
        fragment.activity = activity;
        fragment.isNative = isNative;
        fragment.callback = callback;
        return fragment;
    }

    public static ScreenShotDialogFragment newInstance(Activity activity, boolean isNative, boolean isCrop, boolean isActiveWatermark, KGResultCallback<Void> callback) {
        ScreenShotDialogFragment fragment = new ScreenShotDialogFragment();
        fragment.activity = activity;
        fragment.isNative = isNative;
        fragment.callback = callback;
        fragment.isCrop = isCrop;
        fragment.isActiveWatermark = isActiveWatermark;
        return fragment;
    }

    /**
     * Builds a new fragment with the same activity, isNative and callback but the given flags.
     * commitAllowingStateLoss lets the add go through even after the activity has saved its state,
     * where a plain commit would throw. Any failure is logged and reported to the callback as 4001
     * instead.
     */
    private void reopenDialog(final boolean isCrop, final boolean isActiveWatermark) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    FragmentManager fragmentManager = activity.getFragmentManager();
                    ScreenShotDialogFragment dialogFragment = ScreenShotDialogFragment.newInstance(activity, isNative, isCrop, isActiveWatermark, callback);
                    fragmentManager.beginTransaction().add(dialogFragment, "screenshot_dialog_fragment").commitAllowingStateLoss();
                } catch (Exception e) {
                    String message = e.toString();
                    Logger.e(TAG, message, e);
                    KGResult result = KGResult.getResult(4001, message);
                    KGResultUtil.callbackOnUiThread(result, callback);
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Example: after onCreateDialog preOrientation is -1, so a first change to landscape is
        // forwarded. A later change that stays in landscape, such as a size change, is not.
        if (preOrientation < 0 || newConfig.orientation != preOrientation) {
            dialog.onConfigurationChanged();
        }

        preOrientation = newConfig.orientation;

        Logger.d(TAG, "onConfigurationChanged!! : " + newConfig.toString() + " orientation: " + preOrientation);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        preOrientation = -1;

        // Null when the fragment was built by the no-argument factory.
        if (activity == null) {
            activity = getActivity();
        }
        dialog = new ScreenShotDialog(activity, isNative, isCrop, isActiveWatermark);
        // A new dialog is registered with CoreManager each time this fragment creates one.
        CoreManager.getInstance().setCaptureDialog(dialog);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is null when the fragment is not shown as a dialog. Tapping outside cancels
        // the dialog, which leads to onDismiss, and the transparent drawable replaces the window's
        // default background.
        if( getDialog() != null ) {
            getDialog().setCanceledOnTouchOutside(true);
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);

        // Refreshed from getActivity() so that reopenDialog uses the current activity. If the
        // fragment is detached and a callback exists, the caller gets 9001 and nothing is
        // reopened.
        activity = getActivity();
        if (activity == null && callback != null) {
            KGResultUtil.callbackOnUiThread(KGResult.getResult(9001), callback);
            return;
        }

        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialogInterface);
        }

        if( callback != null ) {
            // Code 100000 defers the result: the callback moves to the reopened fragment and is
            // not called here.
            int resultCode = dialog.getResultCode();
            if (resultCode == 100000) {
                // reopen the dialog, keeping its current crop and watermark state
                // This runs 300 ms later, posted to the main thread without blocking it. The new
                // fragment gets this dialog's current crop and watermark flags, not the ones it
                // opened with.
                final boolean reopenCrop = dialog.isCrop();
                final boolean reopenWatermark = dialog.isActiveWatermark();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reopenDialog(reopenCrop, reopenWatermark);
                    }
                }, 300);
            } else {
                KGResult result;
                // Example: 200 gives a success result, 8001 or 1001 pass through unchanged, and
                // any other code, such as 500, is reported as 9001.
                if (resultCode == 200) {
                    result = KGResult.getSuccessResult();
                } else if (resultCode == 8001 || resultCode == 1001) {
                    result = KGResult.getResult(resultCode);
                } else {
                    result = KGResult.getResult(9001);
                }

                KGResultUtil.callbackOnUiThread(result, callback);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards pause to the dialog so it follows the fragment's lifecycle, and onResume does
        // the same for resume.
        dialog.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        dialog.onResume();
    }
}
