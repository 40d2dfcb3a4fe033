/*
 * Sets the opacity of the TitanWebView's inner web view, and does nothing while that web view is
 * null.
 */
package app.bridge;

import com.sellerex.titan.TitanWebView;

public final class WebViewAlphaAction implements Runnable {
    public final TitanWebView view;
    public final float alpha;

    public WebViewAlphaAction(TitanWebView titanWebView, float alpha) {
        this.view = titanWebView;
        this.alpha = alpha;
    }

    @Override
    public void run() {
        if (this.view.webView != null) {
            this.view.webView.setAlpha(this.alpha);
        }
    }
}
