/*
 * Handles the executeUri request by passing the uri query parameter to AppUtil.launchApp with the
 * WebView's context, and gives no response.
 */
package com.teltarix.web.protocol;

import android.net.Uri;
import android.webkit.WebView;

import com.teltarix.util.AppUtil;

public class ExecuteUriHandler extends WebAppProtocolHandler {


    public ExecuteUriHandler() {
        super("executeUri");
    }

    @Override
    public String handleInternal(WebView webView, Uri webUri) {
        String uri = webUri.getQueryParameter("uri");

        AppUtil.launchApp(webView.getContext(), uri);

        // No response
        return null;
    }
}
