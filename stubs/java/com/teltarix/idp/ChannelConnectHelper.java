// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (ChannelConnectHelper).
package com.teltarix.idp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.teltarix.KGResult;
import com.teltarix.Logger;

/**
 * Stand-in for the Kakao Games SDK's ChannelConnectHelper (com.teltarix.idp.ChannelConnectHelper).
 * The Facebook SDK is not part of this build: a link share goes to the Facebook app by intent.
 */
public final class ChannelConnectHelper {
    static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    private ChannelConnectHelper() {}

    /**
     * 4000 without a link, 5001 when the Facebook app is not installed, success once the app has
     * been asked to share.
     */
    public static KGResult<Void> facebookShareLink(Activity activity, String linkUrl, String hashtag) {
        if (TextUtils.isEmpty(linkUrl)) {
            return KGResult.getResult(4000, "linkUrl is empty.");
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(FACEBOOK_PACKAGE);
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(hashtag) ? linkUrl : linkUrl + " " + hashtag);
        try {
            activity.startActivity(intent);
            return KGResult.getSuccessResult();
        } catch (ActivityNotFoundException e) {
            Logger.w("ChannelConnectHelper", "Facebook app not installed");
            return KGResult.getResult(5001, "Facebook app is not installed.");
        }
    }
}
