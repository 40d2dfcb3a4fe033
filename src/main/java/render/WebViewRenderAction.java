package render;

import android.view.View;

import com.sellerex.titan.TitanWebView;

/**
 * After the web view's render process died (kind 1): drops the dead WebView, creates a new one in
 * its place and, if the old one was visible, shows the new one where it was with the last page.
 */
public final class WebViewRenderAction implements Runnable {
    public final int visibility;
    public final int kind;
    public final TitanWebView.TitanWebViewClient client;

    public WebViewRenderAction(int visibility, int kind, TitanWebView.TitanWebViewClient client) {
        this.visibility = visibility;
        this.kind = kind;
        this.client = client;
    }

    @Override
    public void run() {
        if (this.kind != 1) {
            return;
        }
        TitanWebView owner = this.client.owner;
        if (owner.webView != null) {
            owner.container.removeView(owner.webView);
            owner.webView.destroy();
        }
        owner.createWebView();
        if (owner.webView == null) {
            return;
        }
        if (owner.marginParams != null) {
            owner.webView.setLayoutParams(owner.marginParams);
        }
        if (this.visibility == View.VISIBLE) {
            owner.webView.setVisibility(View.VISIBLE);
            owner.webView.setAlpha(1.0f);
        }
        if (owner.pageUrl != null) {
            owner.webView.loadUrl(owner.pageUrl);
        }
    }
}
