// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (CoreManager).
package com.teltarix.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.teltarix.KGProtection;
import com.teltarix.KGSystem;
import com.teltarix.config.Configuration;
import com.teltarix.promotion.PromotionService;
import com.teltarix.promotion.SNSShareData;
import com.teltarix.util.ResourceUtil;

/**
 * Stand-in for the Kakao Games SDK's CoreManager (com.teltarix.core.CoreManager): holds the
 * current activity and configuration; initialize() fills the server path table and registers the
 * protection broker URIs once.
 */
public final class CoreManager {
    private static final CoreManager instance = new CoreManager();

    private Activity activity;
    private Configuration configuration;
    private SNSShareData snsShareData;
    private Dialog captureDialog;
    private boolean initialized;

    private CoreManager() {}

    public static CoreManager getInstance() {
        return instance;
    }

    /** Makes the activity current; on the first call also loads the configuration (unless set). */
    public synchronized void initialize(Activity activity) {
        this.activity = activity;
        if (configuration == null) {
            configuration = Configuration.load(activity);
        }
        KGSystem.initialize(activity);
        if (!initialized) {
            ServerAPIManager.initialize();
            KGProtection.initialize();
            initialized = true;
        }
    }

    public synchronized void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    public synchronized Configuration getConfiguration() {
        return configuration;
    }

    public synchronized void setActivity(Activity activity) {
        this.activity = activity;
    }

    public synchronized Activity getActivity() {
        return activity;
    }

    public boolean isAuthorized() {
        return com.teltarix.KGSession.isLoggedIn();
    }

    /** The share settings of the game, loaded from the server on first use. */
    public synchronized SNSShareData getSnsShareData() {
        if (snsShareData == null) {
            snsShareData = PromotionService.getSNSShareInfo();
        }
        return snsShareData;
    }

    public synchronized void setCaptureDialog(Dialog dialog) {
        this.captureDialog = dialog;
    }

    /** A string resource of the current activity, looked up by name. */
    public static String getResourceString(String name) {
        Context context = getInstance().getActivity();
        return context == null ? name : ResourceUtil.getString(context, name);
    }
}
