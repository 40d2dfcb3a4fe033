/*
 * Gives the web view new layout params, switches the window to resize for the keyboard, and makes
 * the container and web view visible, opaque and focused. When visible-frame tracking is on, it
 * adds a global layout listener that resizes the view to the visible frame. That listener removes
 * itself once marginParams is replaced by a later show or move, the web view is gone, or the web
 * view is no longer visible.
 */
package app.bridge;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.sellerex.titan.TitanWebView;

/**
 * Shows the web view w x h below the status bar, leaving bottomMargin free under it. While shown,
 * the window resizes for the keyboard; with visible-frame tracking on, the view's bottom follows
 * the visible part of the window.
 */
public final class WebViewShowAction implements Runnable {
    public final TitanWebView view;
    public final int statusBarHeight;
    public final int width;
    public final int height;
    public final int bottomMargin;

    public WebViewShowAction(TitanWebView titanWebView, int statusBarHeight, int width, int height, int bottomMargin) {
        this.view = titanWebView;
        this.statusBarHeight = statusBarHeight;
        this.width = width;
        this.height = height;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public void run() {
        final TitanWebView view = this.view;
        if (view.webView == null) {
            return;
        }
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.width, this.height);
        params.topMargin = this.statusBarHeight;
        params.bottomMargin = this.bottomMargin;
        view.marginParams = params;
        view.webView.setLayoutParams(params);
        view.applySoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        view.container.setVisibility(View.VISIBLE);
        view.webView.setVisibility(View.VISIBLE);
        view.webView.setAlpha(1.0f);
        view.webView.requestFocus();
        view.wasVisible = true;
        if (view.trackVisibleDisplayFrame) {
            // The height asked for stays the upper bound: the view shrinks for the keyboard and
            // grows back, but never beyond it.
            final int fullHeight = this.height;
            view.container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (view.marginParams != params || view.webView == null || view.webView.getVisibility() != View.VISIBLE) {
                        view.container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        return;
                    }
                    Rect frame = view.displayFrame;
                    view.container.getWindowVisibleDisplayFrame(frame);
                    // Example: a top margin of 60, a requested height of 1200 and a keyboard
                    // leaving frame.bottom at 1000 give 940; when the keyboard hides and
                    // frame.bottom is 2000, min(1200, 1940) restores 1200.
                    int visibleHeight = Math.min(fullHeight, frame.bottom - params.topMargin);
                    // Setting the params only when the height changed avoids starting another
                    // layout pass for no change; a result of zero or less is ignored.
                    if (visibleHeight > 0 && params.height != visibleHeight) {
                        params.height = visibleHeight;
                        view.webView.setLayoutParams(params);
                    }
                }
            });
        }
    }
}
