package app.bridge;

import com.sellerex.titan.TitanWebView;

/**
 * Reports a page event to the native side on the engine's thread: kind 0 page finished, 1 page
 * started, 2 load error. Nothing is reported once the view was closed (objPtr 0).
 */
public final class WebViewClientAction implements Runnable {
    public final TitanWebView.TitanWebViewClient client;
    public final String url;
    public final int kind;

    public WebViewClientAction(TitanWebView.TitanWebViewClient client, String url, int kind) {
        this.client = client;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public void run() {
        TitanWebView owner = this.client.owner;
        if (owner.objPtr == 0) {
            return;
        }
        switch (this.kind) {
            case 0:
                owner.onPageFinished(this.url);
                return;
            case 1:
                owner.onPageStarted(this.url);
                return;
            default:
                owner.onReceivedError(this.url);
                return;
        }
    }
}
