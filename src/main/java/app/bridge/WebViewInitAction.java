package app.bridge;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sellerex.titan.GameApp;
import com.sellerex.titan.TitanWebView;

/**
 * Builds the web view over the game: a full-screen container holding the WebView, and a second,
 * hidden one for full-screen video (custom views). Runs on the UI thread.
 */
public final class WebViewInitAction implements Runnable {
    public final TitanWebView view;
    public final GameApp app;
    public final TitanWebView owner;
    public final boolean ignoreTouches;

    public WebViewInitAction(TitanWebView titanWebView, GameApp gameApp, TitanWebView owner, boolean ignoreTouches) {
        this.view = titanWebView;
        this.app = gameApp;
        this.owner = owner;
        this.ignoreTouches = ignoreTouches;
    }

    @Override
    public void run() {
        TitanWebView view = this.view;
        // The window's own mode, restored when the web view hides.
        view.softInputMode = this.app.getWindow().getAttributes().softInputMode;
        ViewGroup.LayoutParams fill = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.container = new FrameLayout(this.app);
        this.app.addContentView(view.container, fill);
        view.customViewContainer = new FrameLayout(this.app);
        view.customViewContainer.setVisibility(View.GONE);
        this.app.addContentView(view.customViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.chromeClient = this.owner.new TitanWebChromeClient(this.owner);
        view.createWebView();
        if (view.webView == null) {
            return;
        }
        if (this.ignoreTouches) {
            view.webView.setOnTouchListener(new SwallowTouchListener());
        }
        // Hidden (GONE) until show, unless init asked for a visible view.
        view.container.setVisibility(view.visibleOnInit ? View.VISIBLE : View.GONE);
    }
}
