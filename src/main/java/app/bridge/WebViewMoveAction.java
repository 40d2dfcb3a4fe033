/*
 * Replaces the web view's layout params with a new box placed by its left and top margins, records
 * that box as marginParams, and then scales the view.
 */
package app.bridge;

import android.widget.FrameLayout;

import com.sellerex.titan.TitanWebView;

/**
 * Places the web view at x, y with the given size and scale, in pixels of the game view. Unless
 * immediate, the scale change is animated.
 */
public final class WebViewMoveAction implements Runnable {
    public final TitanWebView view;
    public final boolean immediate;
    public final float x;
    public final float width;
    public final float y;
    public final float height;
    public final float scale;

    public WebViewMoveAction(TitanWebView titanWebView, boolean immediate, float x, float width, float y, float height, float scale) {
        this.view = titanWebView;
        this.immediate = immediate;
        this.x = x;
        this.width = width;
        this.y = y;
        this.height = height;
        this.scale = scale;
    }

    @Override
    public void run() {
        if (this.view.webView == null) {
            return;
        }
        // Each float is truncated toward zero: an x of 10.7 gives a left margin of 10.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) this.width, (int) this.height);
        params.leftMargin = (int) this.x;
        params.topMargin = (int) this.y;
        // WebViewShowAction's layout listener stops once marginParams is no longer its own params,
        // so a move ends the visible-frame tracking that a show started.
        this.view.marginParams = params;
        this.view.webView.setLayoutParams(params);
        // With the pivot at the top left, scaling keeps that corner at x, y: a view 400 wide at
        // scale 0.5 covers 200 pixels from x.
        this.view.webView.setPivotX(0.0f);
        this.view.webView.setPivotY(0.0f);
        if (this.immediate) {
            this.view.webView.setScaleX(this.scale);
            this.view.webView.setScaleY(this.scale);
        } else {
            // Only the scale is animated; the new size and position take effect at once.
            this.view.webView.animate().scaleX(this.scale).scaleY(this.scale);
        }
    }
}
