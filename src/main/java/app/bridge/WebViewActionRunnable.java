/*
 * Runs one load on a TitanWebView's web view, picked by action. Action 0 loads data as a URL and
 * records it as pageUrl, and 1 loads data as an HTML string. Any other value runs data as
 * JavaScript through a javascript: URL.
 */
package app.bridge;

import android.webkit.WebView;

import com.sellerex.titan.TitanWebView;

public final class WebViewActionRunnable implements Runnable {
    public final int action;
    public final TitanWebView view;
    public final String data;

    public WebViewActionRunnable(TitanWebView titanWebView, String data, int action) {
        this.action = action;
        this.view = titanWebView;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                WebView webView = this.view.webView;
                // Only action 0 checks for a missing web view, and pageUrl changes only when a
                // load was started.
                if (webView != null) {
                    webView.loadUrl(this.data);
                    this.view.pageUrl = this.data;
                }
                return;
            case 1:
                this.view.webView.loadData(this.data, "text/html", null);
                return;
            default:
                this.view.webView.loadUrl("javascript:" + this.data);
                return;
        }
    }
}
