/*
 * Performs one control step on a TitanWebView's web view, chosen by action. Action 0 tears it
 * down, 1 reloads, 2 installs a SwallowTouchListener, 3 calls hideNative and 4 goes back. Any
 * other value hides the web view in place and restores keyboard and system UI state.
 */
package app.bridge;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sellerex.titan.GameApp;
import com.sellerex.titan.TitanWebView;

public final class WebViewControlRunnable implements Runnable {
    public final int action;
    public final TitanWebView view;

    public WebViewControlRunnable(TitanWebView titanWebView, int action) {
        this.action = action;
        this.view = titanWebView;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                // Teardown clears history and cache, blanks the page and frees memory, then hides
                // the parent with GONE; the parent must be a View for the cast.
                TitanWebView titanWebView = this.view;
                titanWebView.hide();
                titanWebView.webView.clearHistory();
                titanWebView.webView.clearCache(true);
                titanWebView.webView.loadUrl("about:blank");
                titanWebView.webView.freeMemory();
                ((View) titanWebView.webView.getParent()).setVisibility(View.GONE);
                return;
            case 1:
                this.view.webView.reload();
                return;
            case 2:
                this.view.webView.setOnTouchListener(new SwallowTouchListener());
                return;
            case 3:
                this.view.hideNative();
                return;
            case 4:
                this.view.webView.goBack();
                return;
            default:
                // Alpha 0 and INVISIBLE hide the view but keep its layout space, unlike GONE in
                // action 0.
                this.view.webView.setAlpha(0.0f);
                this.view.webView.setVisibility(View.INVISIBLE);
                GameApp instance = GameApp.getInstance();
                InputMethodManager inputMethodManager = (InputMethodManager) instance.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The soft keyboard is closed using the web view's window token, and focus is
                // dropped so typing into the hidden page stops.
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(this.view.webView.getWindowToken(), 0);
                }
                this.view.webView.clearFocus();
                // System UI is reapplied now and again after 2000 ms, the same pairing
                // KeyboardHideRunnable uses.
                instance.setSystemUiVisibility();
                instance.setSystemUiVisibilityDelayed(2000);
                // The view's stored softInputMode is reapplied last, after the keyboard and focus
                // are cleared.
                this.view.applySoftInputMode(this.view.softInputMode);
                return;
        }
    }
}
