/*
 * Handles the web app's copyToClipboard request by reading the text query parameter and putting it
 * on the system clipboard.
 */
package com.teltarix.web.protocol;

import android.net.Uri;
import android.webkit.WebView;

import com.teltarix.Logger;
import com.teltarix.core.CoreManager;
import com.teltarix.util.InputUtil;

public class CopyToClipboardHandler extends WebAppProtocolHandler {
    public CopyToClipboardHandler() {
        super("copyToClipboard");
    }

    @Override
    public String handleInternal(final WebView webView, final Uri webUri) {
        // The clipboard write is posted to the activity's UI thread, so this method returns before
        // the copy has happened.
        CoreManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String text = webUri.getQueryParameter("text");

                Logger.d("CopyToClipboardHandler", "copy text: " + text);

                InputUtil.setClipboardText(webView.getContext(), text, text);
            }
        });

        return null;
    }
}
