/*
 * Opens a TitanWebView through EngineStandIn.openWebView and checks that it loads the URL and is
 * visible. Page events are triggered by calling the installed WebViewClient directly, and each one
 * reaches the engine as a TitanWebView.* entry recorded by EngineStandIn. After close() the same
 * client reports nothing, and the view's parent is hidden.
 */
package com.sellerex.titan.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sellerex.titan.TitanWebView;

import org.junit.Test;

/** The engine's web view loads a page, shows it, and reports page events back. */
public class WebViewTest extends EngineTestBase {
    private static final String URL = "https://news.example/today";

    @Test
    public void showsPageAndReportsItsEvents() {
        TitanWebView view = EngineStandIn.openWebView(7, URL, 40, 800, 600, 0);
        // Opening the view posts work; idle runs that work before the view is inspected.
        idle();
        WebView webView = view.webView;
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertTrue(view.isVisible());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, URL, null);
        client.onPageFinished(webView, URL);
        // Returns false, so the WebView loads the link itself, yet the engine is still told about
        // it once.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://news.example/more"));
        // The events reach the engine only after queued work runs.
        idle();
        assertEquals("[TitanWebView.onPageStarted " + URL + "]", EngineStandIn.receivedOf("TitanWebView.onPageStarted").toString());
        assertEquals("[TitanWebView.onPageFinished " + URL + "]", EngineStandIn.receivedOf("TitanWebView.onPageFinished").toString());
        assertEquals(1, EngineStandIn.receivedOf("TitanWebView.shouldOverrideUrlLoading").size());
    }

    @Test
    public void closedViewReportsNoMoreEvents() {
        TitanWebView view = EngineStandIn.openWebView(7, URL, 0, 800, 600, 0);
        idle();
        WebView webView = view.webView;
        WebViewClient client = shadowOf(webView).getWebViewClient();
        view.close();
        // This event is fired after close, and the client has to drop it.
        client.onPageFinished(webView, "about:blank");
        idle();
        assertTrue(EngineStandIn.receivedOf("TitanWebView.onPageFinished").isEmpty());
        // Closing hides the container the WebView sits in, not only the WebView itself.
        assertEquals(View.GONE, ((View) webView.getParent()).getVisibility());
    }
}
