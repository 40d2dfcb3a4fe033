// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (WebViewContainer).
package com.teltarix.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.teltarix.web.protocol.CopyToClipboardHandler;
import com.teltarix.web.protocol.ExecuteUriHandler;
import com.teltarix.web.protocol.InvitationLinkShareHandler;
import com.teltarix.web.protocol.ShareLinkHandler;
import com.teltarix.web.protocol.WebAppProtocolHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Kakao Games SDK's WebViewContainer (com.teltarix.web.WebViewContainer): the web
 * view of SDK dialogs. It sends the request headers and cookies of its settings and routes
 * "zinny://&lt;action&gt;" calls of the page to the protocol handlers (copyToClipboard, executeUri,
 * shareLink, invitationLinkShare, plus any a dialog adds).
 */
public class WebViewContainer extends FrameLayout {
    /** Cookie exclusion bits: leave out the "csEmail" / "kakaoToken" cookie. */
    public static final int EXCLUDE_CS_EMAIL = 1;
    public static final int EXCLUDE_KAKAO_TOKEN = 1 << 1;

    private final WebView webView;
    private final WebDialog.Settings settings;
    private final Map<String, WebAppProtocolHandler> handlers = new HashMap<>();

    @SuppressLint("SetJavaScriptEnabled")
    public WebViewContainer(Context context, WebDialog.Settings settings) {
        super(context);
        this.settings = settings;
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        if (settings.isFixedFontSize()) {
            webView.getSettings().setTextZoom(100);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUri(view, request.getUrl());
            }
        });
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addProtocolHandler(new CopyToClipboardHandler());
        addProtocolHandler(new ExecuteUriHandler());
        addProtocolHandler(new ShareLinkHandler());
        addProtocolHandler(new InvitationLinkShareHandler());
    }

    public void addProtocolHandler(WebAppProtocolHandler handler) {
        handlers.put(handler.getAction(), handler);
    }

    /** True when the uri was a protocol call (handled or not), so the web view does not load it. */
    public boolean handleUri(WebView view, Uri uri) {
        if (!WebAppProtocolHandler.SCHEME.equalsIgnoreCase(uri.getScheme())) {
            return false;
        }
        WebAppProtocolHandler handler = handlers.get(uri.getHost());
        if (handler != null) {
            handler.handle(view, uri);
        }
        return true;
    }

    public void loadUrl(String url) {
        CookieManager cookies = CookieManager.getInstance();
        for (Map.Entry<String, Object> cookie : settings.getCustomCookie().entrySet()) {
            String name = cookie.getKey();
            if ((settings.getCookieExcludeOption() & EXCLUDE_CS_EMAIL) != 0 && "csEmail".equals(name)) {
                continue;
            }
            if ((settings.getCookieExcludeOption() & EXCLUDE_KAKAO_TOKEN) != 0 && "kakaoToken".equals(name)) {
                continue;
            }
            cookies.setCookie(url, name + "=" + cookie.getValue());
        }
        webView.loadUrl(url, settings.getRequestHeaders());
    }

    public WebView getWebView() {
        return webView;
    }
}
