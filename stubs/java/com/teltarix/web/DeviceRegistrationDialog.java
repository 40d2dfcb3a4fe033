// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (DeviceRegistrationDialog).
package com.teltarix.web;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.teltarix.KGLocalPlayer;
import com.teltarix.KGResult;
import com.teltarix.KGResultCallback;
import com.teltarix.core.CoreManager;
import com.teltarix.core.KGResultUtil;
import com.teltarix.security.ProtectionManager;
import com.teltarix.web.protocol.WebAppProtocolHandler;

/**
 * Stand-in for the Kakao Games SDK's DeviceRegistrationDialog (com.teltarix.web.DeviceRegistrationDialog):
 * shows the device registration page. The page ends the registration by calling
 * "zinny://registerDevice?certification=..."; the certification is stored for this app and
 * player and handed to the callback. Closing the dialog reports 9001. The callback gets exactly
 * one result.
 */
public class DeviceRegistrationDialog extends WebDialog {
    private final KGResultCallback<String> callback;
    private boolean finished;

    public DeviceRegistrationDialog(final Activity activity, String url, Settings settings, KGResultCallback<String> callback) {
        super(activity, url, settings);
        this.callback = callback;
        setCancelable(false);
        closeButton.setOnClickListener(new ActionClickListener(this, 0));
        container.addProtocolHandler(new WebAppProtocolHandler("registerDevice") {
            @Override
            public String handleInternal(WebView webView, Uri webUri) {
                String certification = webUri.getQueryParameter("certification");
                if (TextUtils.isEmpty(certification)) {
                    finish(KGResult.<String>getResult(4000, "certification is empty."));
                    return null;
                }
                String appId = CoreManager.getInstance().getConfiguration().getAppId();
                String playerId = KGLocalPlayer.getCurrentPlayer().getPlayerId();
                ProtectionManager.CertificationPrefManager.saveCertification(activity, appId, playerId, certification);
                finish(KGResult.getSuccessResult(certification));
                return null;
            }
        });
    }

    /** The close button: the user cancelled the registration. */
    public static void onButtonClick(DeviceRegistrationDialog dialog, View view) {
        dialog.finish(KGResult.<String>getResult(9001));
    }

    private void finish(KGResult<String> result) {
        synchronized (this) {
            if (finished) {
                return;
            }
            finished = true;
        }
        activity.runOnUiThread(this::dismiss);
        KGResultUtil.callbackOnUiThread(result, callback);
    }
}
