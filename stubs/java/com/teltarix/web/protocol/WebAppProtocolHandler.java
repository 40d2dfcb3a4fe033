// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (WebAppProtocolHandler).
package com.teltarix.web.protocol;

import android.net.Uri;
import android.webkit.WebView;

import com.teltarix.Logger;
import com.teltarix.manager.ThreadPoolManager;

import org.json.JSONObject;

/**
 * Stand-in for the Kakao Games SDK's WebAppProtocolHandler (com.teltarix.web.protocol.WebAppProtocolHandler):
 * a page in an SDK web view calls "zinny://&lt;action&gt;?...&amp;callback=&lt;js function&gt;"; the
 * handler of that action runs on a worker thread, and a non-null answer is passed (as a JS string)
 * to the page's callback function.
 */
public abstract class WebAppProtocolHandler {
    public static final String SCHEME = "zinny";

    private final String action;

    protected WebAppProtocolHandler(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    /** Runs on a worker thread; returns the answer for the page or null for none. */
    public abstract String handleInternal(WebView webView, Uri webUri);

    public void handle(final WebView webView, final Uri webUri) {
        ThreadPoolManager.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final String answer;
                try {
                    answer = handleInternal(webView, webUri);
                } catch (Exception e) {
                    Logger.e("WebAppProtocolHandler", action + ": " + e, e);
                    return;
                }
                final String callback = webUri.getQueryParameter("callback");
                if (answer == null || callback == null || !callback.matches("[A-Za-z_$][\\w$.]*")) {
                    return;
                }
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.evaluateJavascript(callback + "(" + JSONObject.quote(answer) + ")", null);
                    }
                });
            }
        });
    }
}
