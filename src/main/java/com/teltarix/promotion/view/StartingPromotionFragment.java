/*
 * Shows a starting promotion as a popup dialog with a dimmed backdrop, sizes it to the screen,
 * loads the image for the current orientation and reports close, check, link and dismiss actions
 * to a listener. The promotion comes from newInstance, or is rebuilt in onCreateView from the JSON
 * that onSaveInstanceState stores. On each resume, and when the orientation changes, getLayoutView
 * inflates a fresh layout and rebinds every view field, and then calculateViewSize and
 * downloadImage work on those fields, so getLayoutView must run before them. Depending on its
 * apply type, the promotion is applied either when the dialog shows or when the loaded image is
 * clicked.
 */
package com.teltarix.promotion.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.DialogInterface.OnShowListener;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import imageerror.ImageLoadFailure;

import com.teltarix.KGResult;
import com.teltarix.Logger;
import com.teltarix.R;
import com.teltarix.log.ErrorLogManager;
import com.teltarix.manager.AsyncTaskManager;
import com.teltarix.promotion.KGPromotionData;
import com.teltarix.promotion.StartingPromotionManager;
import com.teltarix.ui.CustomProgressDialog;
import com.teltarix.ui.DialogManager;
import com.teltarix.ui.ImageDownloader;
import com.teltarix.util.DisplayUtil;
import com.teltarix.util.json.JSONObject;
import com.teltarix.util.json.JSONValue;

import imageload.ImageLoadListener;

public class StartingPromotionFragment extends DialogFragment {

    private static final String TAG = "StartingPromotionFragment";

    /**
     * Spinner that starts rotating when loading begins and is hidden and stopped once the image
     * has loaded.
     */
    private ImageView progressView;
    private Animation rotateAnimation;

    private ImageView promotionImageView;
    /**
     * Set by newInstance, or rebuilt from the saved "promotionData" JSON in onCreateView.
     */
    private KGPromotionData promotion;

    /**
     * Holds the link last passed to onImageLinkClicked.
     */
    private String clickLink = null;
    /**
     * A value of -1 means the orientation is not yet known, so the next configuration change
     * rebuilds the layout whatever its orientation.
     */
    private int preOrientation = -1;
    /**
     * Recomputed on every handleClick and read by that click's background task callbacks.
     */
    private boolean applyClick = false;

    private View promotionlayout;
    private View promotionImageLayout;

    private View closeView;

    private View checkView;
    private ImageView checkImageView;

    private StartingPromotionDialogListener callbackListener;

    /**
     * onDismiss comes from the back key, the close view, a failed restore and a successful click
     * with no link; the check view calls only onCheckClicked before dismissing.
     */
    public interface StartingPromotionDialogListener {
        void onImageLinkClicked(String linkURL);
        void onCheckClicked();
        void onDismiss();
    }

    public static class PromotionDialog extends Dialog {
        public PromotionDialog(Activity activity) {
            super(activity, R.style.Base_AlertDialog_AppCompat);
        }

    }

    /**
     * Calculates the width and height of the popup screen.
     * The screen width value should be calculated to the image width value set in xml.
     * The height value should be calculated to the image height value set in xml.
     */

    private void calculateViewSize() {
        int screenWidth = DisplayUtil.getDisplayWidth(getActivity());
        int screenHeight = DisplayUtil.getDisplayHeight(getActivity());

        int marginWidth = getActivity().getResources().getDimensionPixelSize(R.dimen.sdk_starting_promotion_side_margin);
        int bottomBarHeight = getActivity().getResources().getDimensionPixelOffset(R.dimen.sdk_starting_promotion_bottom_bar_height);

        int viewWidth;
        int viewHeight;

        if(DisplayUtil.isScreenPortrait(getActivity())) {
            int maxWidth = screenWidth - (marginWidth * 2);
            int imageWidth = getActivity().getResources().getDimensionPixelSize(R.dimen.sdk_starting_promotion_port_image_width);
            int imageHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.sdk_starting_promotion_port_image_height);
            viewWidth = maxWidth;
            // Height follows the image's aspect ratio plus the bottom bar, using integer division.
            // For example, with a 1080x1920 screen, a margin of 40, a 600x800 image and a bar of
            // 100, the width is 1000 and the height is 1000*800/600+100 = 1433, below the 1840
            // cap.
            viewHeight = viewWidth * imageHeight / imageWidth + bottomBarHeight;
            viewHeight = Math.min(viewHeight, screenHeight - (marginWidth * 2));
        } else {
            int maxHeight = screenHeight - (marginWidth * 2);
            // In landscape the height fills the screen minus margins, and the width comes from the
            // aspect ratio applied to the height without the bar, capped at the screen width minus
            // margins. For example, with 1920x1080, a margin of 40, an 800x450 image and a bar of
            // 100: (1000-100)*800/450 = 1600.
            viewWidth = Math.min((maxHeight - bottomBarHeight) * getActivity().getResources().getDimensionPixelSize(R.dimen.sdk_starting_promotion_land_image_width) / getActivity().getResources().getDimensionPixelSize(R.dimen.sdk_starting_promotion_land_image_height), screenWidth - (marginWidth * 2));
            viewHeight = maxHeight;
        }

        // Writes into the layout params of the views that getLayoutView bound most recently, so it
        // has no effect on an older layout.
        promotionlayout.getLayoutParams().width = viewWidth;
        promotionlayout.getLayoutParams().height = viewHeight;

        promotionImageLayout.getLayoutParams().width = viewWidth;
        // The image area gets the full height minus the bottom bar, for example 1433-100 = 1333.
        promotionImageLayout.getLayoutParams().height = viewHeight - bottomBarHeight;
    }

// --------------------------------------------------------------------------------------------


    public static StartingPromotionFragment newInstance(KGPromotionData promotion) {
        StartingPromotionFragment promotionFragment = new StartingPromotionFragment();
        // The promotion is kept only in this field, not in the arguments, so after recreation it
        // has to come back through onSaveInstanceState and onCreateView.
        promotionFragment.promotion = promotion;
        return promotionFragment;
    }

    public void setCallbackListener(StartingPromotionDialogListener listener) {
        this.callbackListener = listener;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds only when the orientation actually changed, or on the first change after
        // onCreateDialog reset preOrientation to -1.
        if (preOrientation < 0 || (newConfig.orientation != preOrientation)) {
            View layoutView = getLayoutView();
            calculateViewSize();
            downloadImage();

            // The new view is sized and its download started before it becomes the content, which
            // works because the view fields already point into it.
            getDialog().setContentView(layoutView);
        }
        preOrientation = newConfig.orientation;
        Logger.d(TAG, "onConfigurationChanged!! : " + newConfig.toString());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflates the layout and binds the view fields; the returned view is not used, because
        // onResume inflates again and sets the content.
        getLayoutView();

        preOrientation = -1;
        return new PromotionDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restore path: a missing saved state, a missing key or a parse failure each notify
        // onDismiss and dismiss instead of showing the popup.
        if(promotion == null) {
            if(savedInstanceState != null) {
                String dataJson = savedInstanceState.getString("promotionData", null);
                if(dataJson != null) {
                    try {
                        JSONObject dataJsonObj = (JSONObject) JSONValue.parse(dataJson);
                        promotion = new KGPromotionData(dataJsonObj);
                    } catch (Exception e) {
                        dismissDialog();
                    }
                } else {
                    dismissDialog();
                }
            } else {
                dismissDialog();
            }
        }

        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Touching outside does not close the popup; only the back key, close, check or a
            // completed image click do.
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setOnShowListener(new OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // SHOW-type promotions are applied when the dialog appears; CLICK-type ones
                    // are applied in handleClick instead.
                    if (promotion.getApplyType() == KGPromotionData.KGPromotionApplyType.SHOW) {
                        promotion.apply(null);
                    }
                }
            });

            getDialog().setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Acts only on the key-up of back; returning true consumes it so the dialog's
                    // own back handling does not also run. Other keys fall through.
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        if (callbackListener != null) {
                            callbackListener.onDismiss();
                        }

                        dismiss();
                        return true;
                    }

                    return false;
                }
            });
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {

        if (getDialog() != null) {
            // Lets the dialog's decor view lay out as full screen with stable insets.
            getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            // Every resume inflates a fresh layout, then sizes it and restarts the download for
            // the new image view.
            View layoutView = getLayoutView();

            getDialog().setContentView(layoutView);
            calculateViewSize();
            downloadImage();
        }

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Serialises the promotion so onCreateView can rebuild it when the fragment is recreated.
        outState.putString("promotionData", promotion.toJSONString());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set a popup
        if(getDialog() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams wm = window.getAttributes();
            // Dims what lies behind the popup to 30%.
            wm.dimAmount = 0.3f;
            wm.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(wm);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    private void dismissDialog() {
        // Does nothing when there is no dialog; otherwise tells the listener before dismissing.
        if(getDialog() != null) {
            if(callbackListener != null)
                callbackListener.onDismiss();
            dismiss();
        }
    }

    private void downloadImage() {
         // Picks the portrait or landscape image URL from the current orientation. The downloader
         // returns a problem as a Throwable rather than throwing it, and a non-null one is sent to
         // the error log.
         Throwable throwable = ImageDownloader.displayImage(DisplayUtil.isScreenPortrait(getActivity())
                 ? promotion.getPortraitImageUrl() : promotion.getLandscapeImageUrl(), promotionImageView, new ImageLoadListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                Logger.d(TAG, "onLoadingStarted: " + imageUri);

                progressView.startAnimation(rotateAnimation);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, ImageLoadFailure failReason) {
                // On failure the error is only logged, so the spinner stays visible and the image
                // never becomes clickable.
                Logger.e(TAG, "onLoadingFailed: " + imageUri);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Logger.d(TAG, "onLoadingComplete");

                progressView.setVisibility(View.GONE);
                progressView.clearAnimation();
                // The click handler is attached only after a successful load, so handleClick
                // cannot run over an empty image.
                promotionImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick();
                    }
                });

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                Logger.d(TAG, "onLoadingCancelled");
            }
        });
        if(throwable != null) {
            ErrorLogManager.sendUIError(9999, (Exception) throwable, null);
        }
    }

    private View getLayoutView() {
        // Inflates a new layout on every call and overwrites all view fields and the animation;
        // the inflated view has no parent.
        View layoutView = getActivity().getLayoutInflater().inflate(R.layout.zinny_sdk_promotion_start_popup, null);

        promotionlayout = layoutView.findViewById(R.id.zinny_sdk_promotion_view);
        promotionImageLayout = layoutView.findViewById(R.id.zinny_sdk_promotion_image_view);
        promotionImageView = (ImageView) layoutView.findViewById(R.id.zinny_sdk_promotion_start_popup_image);

        closeView = layoutView.findViewById(R.id.zinny_sdk_promotion_start_popup_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callbackListener != null)
                    callbackListener.onDismiss();
                dismiss();
            }
        });

        checkView = layoutView.findViewById(R.id.zinny_sdk_promotion_start_popup_check);
        checkImageView = (ImageView) layoutView.findViewById(R.id.zinny_sdk_promotion_start_popup_check_image);
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkImageView.setImageResource(R.drawable.popup_promotion_btn_checked);
                if(callbackListener != null)
                    callbackListener.onCheckClicked();
                // The checked image is set just before the dialog is dismissed, and no onDismiss
                // is sent on this path.
                dismiss();
            }
        });

        progressView = (ImageView) layoutView.findViewById(R.id.zinny_sdk_promotion_start_popup_progress);
        rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.zinny_sdk_rotate);

        return layoutView;
    }

    private void handleClick() {
        if(promotion == null)
            return;

        // CLICK-type promotions are applied on a background thread behind a progress dialog; other
        // types skip straight to a success result.
        applyClick = promotion.getApplyType() == KGPromotionData.KGPromotionApplyType.CLICK;

        Logger.d(TAG, "handleClick: " + applyClick);

        // Created on every click but shown and dismissed only when applyClick is true.
        final CustomProgressDialog progress = new CustomProgressDialog(getActivity());

        AsyncTaskManager.execute(new AsyncTask<Object, Integer, KGResult<Void>>() {

            @Override
            protected KGResult<Void> doInBackground(Object... params) {
                if (applyClick) {
                    // Runs off the main thread; the show-time path instead calls apply(null) on
                    // the main thread.
                    return promotion.apply();
                } else {
                    return KGResult.getSuccessResult();
                }
            }

            @Override
            protected void onPreExecute() {
                if (applyClick) {
                    progress.show();
                }
            }

            @Override
            protected void onPostExecute(KGResult<Void> gameCenterResult) {
                if (applyClick) {
                    progress.dismiss();
                }

                // On success, a non-empty link goes to onImageLinkClicked, otherwise onDismiss is
                // sent, and the popup closes either way. On failure, an error dialog built from
                // the result code is shown and the popup stays open, so the user can tap again.
                if(gameCenterResult.isSuccess()) {
                    if(!TextUtils.isEmpty(promotion.getLinkUrl())) {
                        clickLink = promotion.getLinkUrl();
                        if (callbackListener != null)
                            callbackListener.onImageLinkClicked(clickLink);
                    } else if(callbackListener != null)
                        callbackListener.onDismiss();

                    dismiss();
                } else {
                    String message = StartingPromotionManager.getErrorMessage(getActivity(), gameCenterResult.getCode());
                    DialogManager.showErrorDialog(getActivity(), message);
                }
            }
        });
    }
}
