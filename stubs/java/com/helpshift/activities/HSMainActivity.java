// Stand-in for the Helpshift SDK, which the Maven registry does not serve: only the members the tree calls (HSMainActivity).
package com.helpshift.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.helpshift.Helpshift;

import helpcenter.HelpcenterFragment;
import helpshift.bridge.BackStackListener;
import helpshift.bridge.HelpHostCallbacks;
import webchat.WebchatFragment;

/**
 * Stand-in for the Helpshift SDK's HSMainActivity (com.helpshift.activities.HSMainActivity;
 * Helpshift is not served here): hosts the help centre and the web chat fragments in one back
 * stack. BackStackListener calls g() with what is on top after each change; when nothing is left
 * the activity closes. Opened by Helpshift's show calls; a help desk session lasts while it exists.
 */
public class HSMainActivity extends FragmentActivity implements HelpHostCallbacks {
    /** Intent extra: open on the web chat (a conversation) rather than the help centre. */
    public static final String WEBCHAT = "webchat";
    private int containerId;
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            getSupportFragmentManager().popBackStack();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        containerId = FrameLayout.generateViewId();
        container.setId(containerId);
        setContentView(container);
        getOnBackPressedDispatcher().addCallback(this, backCallback);
        getSupportFragmentManager().addOnBackStackChangedListener(new BackStackListener(this));
        if (savedInstanceState == null) {
            show(getIntent().getBooleanExtra(WEBCHAT, false) ? new WebchatFragment() : new HelpcenterFragment());
        }
        Helpshift.session(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Helpshift.session(false);
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).addToBackStack(null).commit();
    }

    /** The fragment on top of the back stack, or null. */
    public Fragment i() {
        return getSupportFragmentManager().findFragmentById(containerId);
    }

    /**
     * After a back-stack change: closes when empty; else back steps through the stack, and the
     * status bar is dark under the web chat, light under the help centre.
     */
    public static void g(HSMainActivity activity, boolean webchatOnTop, boolean empty) {
        if (empty) {
            activity.finish();
            return;
        }
        activity.backCallback.setEnabled(true);
        activity.changeStatusBarColor(webchatOnTop ? "#202020" : "#FFFFFF");
    }

    @Override
    public void closeHelpcenter() {
        finish();
    }

    @Override
    public void closeWebchat() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void changeStatusBarColor(String color) {
        getWindow().setStatusBarColor(Color.parseColor(color));
    }

    @Override
    public void handleBackPress(boolean enable) {
        backCallback.setEnabled(enable);
    }

    @Override
    public void openWebchat() {
        show(new WebchatFragment());
    }
}
