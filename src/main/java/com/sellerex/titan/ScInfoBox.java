/*
 * Shows a short message box with an optional button at the bottom of the GameApp activity. The
 * constructor only stores the text and listener, and show() does all the view work on the UI
 * thread. That work reuses one transparent full-screen CoordinatorLayout found by a shared id,
 * inflates this box's layout once and fades it in, and a swipe in any direction dismisses it.
 * dismiss() posts a ViewAction for this box to the UI thread, and both the button and the swipe
 * call it.
 */
package com.sellerex.titan;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bridge.ViewAction;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.behavior.SwipeDismissBehavior;

public class ScInfoBox {
    /**
     * Shared by every box and generated on the first construction, so all boxes land in the same
     * root container.
     */
    public static int infoBoxViewId = -1;
    public LinearLayout layout;
    public String message;
    public String buttonText;
    public View.OnClickListener clickListener;

    public static ScInfoBox make(String message, int duration, String buttonText, View.OnClickListener clickListener) {
        // Only builds the box; show() must be called to display it.
        return new ScInfoBox(message, buttonText, clickListener);
    }

    public ScInfoBox(String message, String buttonText, View.OnClickListener clickListener) {
        if (infoBoxViewId == -1) {
            infoBoxViewId = View.generateViewId();
        }
        layout = null;
        this.message = message;
        this.buttonText = buttonText;
        this.clickListener = clickListener;
    }

    public void dismiss() {
        GameApp.getInstance().runOnUiThread(new ViewAction(this, 18));
    }

    public void show() {
        GameApp app = GameApp.getInstance();
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The root overlay is created and added to the activity only when no earlier
                // show() left one.
                CoordinatorLayout rootLayout = ((Activity) app).findViewById(infoBoxViewId);
                if (rootLayout == null) {
                    rootLayout = new CoordinatorLayout(((Activity)app).getBaseContext());
                    rootLayout.setId(infoBoxViewId);
                    rootLayout.setBackgroundColor(Color.TRANSPARENT);
                    CoordinatorLayout.LayoutParams rootLayoutLayoutParams = new CoordinatorLayout.LayoutParams(
                            CoordinatorLayout.LayoutParams.MATCH_PARENT,
                            CoordinatorLayout.LayoutParams.MATCH_PARENT);
                    ((Activity)app).addContentView(rootLayout, rootLayoutLayoutParams);
                }

                if (layout == null) {
                    // Inflated once per box without attaching, so it can be added below with its
                    // own params.
                    layout = (LinearLayout) LayoutInflater.from((Activity)app).inflate(R.layout.sc_info_box, rootLayout, false);
                }
                layout.setId(View.generateViewId());

                TextView textView = layout.findViewById(R.id.infoBoxText);

                // An empty message hides the text; message must not be null.
                if (message.isEmpty()) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(message);
                }

                Button okButton = layout.findViewById(R.id.infoBoxButton);

                // An empty label hides the button, so the box can then only be swiped away.
                if (buttonText.isEmpty()) {
                    okButton.setVisibility(View.GONE);
                } else {
                    okButton.setVisibility(View.VISIBLE);
                    okButton.setText(buttonText);
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The caller's listener runs first and then the box dismisses itself,
                            // so clickListener must be set whenever buttonText is non-empty.
                            clickListener.onClick(v);
                            dismiss();
                        }
                    });
                }

                // Create layout params
                final int BOX_MARGIN = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, ((Activity)app).getResources().getDisplayMetrics());
                CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(
                        CoordinatorLayout.LayoutParams.WRAP_CONTENT,
                        CoordinatorLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                // Margins are 8dp converted to pixels; for example, 16 px at a display density of
                // 2.0.
                lp.setMargins(BOX_MARGIN, BOX_MARGIN, BOX_MARGIN, BOX_MARGIN);

                // Add dismiss swipe behavior
                SwipeDismissBehavior sb = new SwipeDismissBehavior();
                sb.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_ANY);
                sb.setEndAlphaSwipeDistance(0.6f);
                // A drag of 0.6 of the box's width dismisses it, and the alpha fade completes over
                // the same distance.
                sb.setDragDismissDistance(0.6f);
                sb.setListener(new SwipeDismissBehavior.OnDismissListener() {
                    @Override
                    public void onDismiss(View view) {
                        dismiss();
                    }

                    @Override
                    public void onDragStateChanged(int state) { }
                });
                lp.setBehavior(sb);

                ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(layout, View.ALPHA, 0, 1);
                alphaAnimation.setDuration(300);

                // A box that already has a parent returns here, so the text and button changes
                // above apply to the visible box without re-adding or re-animating it.
                CoordinatorLayout parent = (CoordinatorLayout) layout.getParent();
                if (parent != null) {
                    // Already shown
                    return;
                }

                // Alpha starts at 0 so the 300 ms animator fades the box from transparent to
                // opaque once it is added.
                layout.setAlpha(0);
                rootLayout.addView(layout, lp);
                alphaAnimation.start();
            }
        });
    }
}
