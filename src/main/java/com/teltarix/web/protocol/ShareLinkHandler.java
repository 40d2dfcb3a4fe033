/*
 * Handles the shareLink request by opening the system share chooser with the link as plain text,
 * and gives no response.
 */
package com.teltarix.web.protocol;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.teltarix.Logger;
import com.teltarix.log.KGSelectorReceiver;
import com.teltarix.util.ResourceUtil;

public class ShareLinkHandler extends WebAppProtocolHandler {
    private static final String TAG = "ShareLinkHandler";

    public ShareLinkHandler() {
        super("shareLink");
    }

    @Override
    public String handleInternal(WebView webView, Uri webUri) {
        String link = webUri.getQueryParameter("link");

        Logger.d(TAG, "shareLink: " + link);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, link);
        shareIntent.setType("text/plain");

        // Create a PendingIntent to track which application is selected for sharing.
        Intent broadcast = new Intent(webView.getContext(), KGSelectorReceiver.class);
        // The chooser reports the picked app to KGSelectorReceiver through this broadcast; an
        // explicit mutability flag is required when targeting Android 12 or later, and
        // FLAG_UPDATE_CURRENT reuses request code 1 on each share.
        PendingIntent pie = PendingIntent.getBroadcast(webView.getContext(),1, broadcast, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Open share dialog
        Intent shareChooser = Intent.createChooser(shareIntent, ResourceUtil.getString(webView.getContext(), "zinny_sdk_share_application_select"), pie.getIntentSender());

        // The chooser is started from the WebView's context, with its title taken from the
        // zinny_sdk_share_application_select string resource.
        webView.getContext().startActivity(shareChooser);

        return null;
    }
}
