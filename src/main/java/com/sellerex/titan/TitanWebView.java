/*
 * Java side of a web view whose owner is tracked by the native handle in objPtr. Most public
 * methods do not touch the WebView directly: they post action objects (WebViewControlRunnable with
 * an int code, WebViewActionRunnable, WebViewMoveAction and others) through GameApp to the UI
 * thread, so they return before the work runs. TitanWebViewClient forwards page start, finish and
 * error events the same way. TitanWebChromeClient handles fullscreen custom views through the
 * static customView and fullscreenClient, which all instances share, and handles file uploads
 * through request code 41019 and FileChooserResultListener. container must be set before
 * createWebView runs, and chromeClient is read at that moment.
 */
package com.sellerex.titan;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import app.bridge.WebViewActionRunnable;
import app.bridge.WebViewAlphaAction;
import app.bridge.WebViewClientAction;
import app.bridge.WebViewControlRunnable;
import app.bridge.WebViewInitAction;
import app.bridge.WebViewMoveAction;
import app.bridge.WebViewShowAction;
import app.bridge.ViewAction;

import render.WebViewRenderAction;

import java.util.Objects;

import gestures.SwipeRightAction;

public class TitanWebView {

    /**
     * Native handle for this view; 0 means unset. close sets it to 0 on the calling thread before
     * its teardown action runs.
     */
    public long objPtr = 0;
    public WebView webView;

    /**
     * The window soft input mode that hideWebView reapplies to the hosting activity.
     */
    public int softInputMode;
    public boolean wasVisible;
    /**
     * canGoBack returns this cached flag, so it can be called from any thread without touching the
     * WebView.
     */
    public boolean goBackAvailable;


    public FrameLayout container;

    public String pageUrl;
    public TitanWebChromeClient chromeClient;
    public ValueCallback<Uri[]> filePathCallback;


    public FrameLayout customViewContainer;
    /**
     * Static, so only one fullscreen custom view can exist across all instances. onShowCustomView
     * refuses a second one while this is non-null.
     */
    public static View customView;

    public WebChromeClient.CustomViewCallback customViewCallback;
    public ViewGroup.MarginLayoutParams marginParams;

    public boolean visibleOnInit;
    public boolean trackVisibleDisplayFrame;

    /**
     * The chrome client currently showing the custom view, which is what the static hideCustomView
     * needs to reach. It is null whenever customView is null.
     */
    public static TitanWebChromeClient fullscreenClient;

    public final Rect displayFrame = new Rect();

    public void setObjPtr(long objPtr) {
        this.objPtr = objPtr;
    }

    public long getObjPtr() {
        return objPtr;
    }

    /**
     * Only VISIBLE counts. Both INVISIBLE, the state right after createWebView, and GONE, the
     * state after hideWebView, return false. webView must not be null.
     */
    public boolean isVisible() {

        int visibility = this.webView.getVisibility();

        if (visibility == View.VISIBLE) {
            return true;
        }

        return false;
    }

    public TitanWebView() {
        this.objPtr = 0;
    }

    public void goBack() {
        GameApp.getInstance().runOnUiThread(new WebViewControlRunnable(this, 4));
    }

    public boolean canGoBack() {
        return goBackAvailable;
    }

    public void addSwipeRightRecognizer() {
        GameApp app = GameApp.getInstance();
        app.runOnUiThread(new SwipeRightAction(15, this, this));
    }

    /**
     * A fling counts as a right swipe when the finger ends more than 120 px to the right of where
     * it started and the horizontal speed exceeds 200 px/s in either direction. Example: x from 10
     * to 150 is 140 px, so with velocityX -250 it passes because the absolute value is used.
     * Returning false leaves the event unconsumed.
     */
    public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        public TitanWebView owner;

        public SwipeGestureListener(TitanWebView view) {
            this.owner = view;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e2.getX() - e1.getX() > 120.0F) {
                if (Math.abs(velocityX) > 200.0F) {
                    GameApp.getInstance().runOnView(new ViewAction(this, 19));
                }
            }
            return false;
        }
    }


    /**
     * Has no effect when the WebView's context is not an Activity. createWebView builds the view
     * with the GameApp instance, which is an Activity.
     */
    public final void applySoftInputMode(int softInputMode) {
        Context ctx = webView.getContext();
        if (ctx instanceof Activity) {
            Activity holder = (Activity) ctx;
            holder.getWindow().setSoftInputMode(softInputMode);
        }
    }

    /**
     * Touches views directly, so it must run on the UI thread. GONE on both the WebView and its
     * parent removes them from layout, not just from sight. The soft input mode is restored before
     * the code 3 action is posted.
     */
    public final void hideWebView() {
        this.webView.setVisibility(View.GONE);
        ((View) this.webView.getParent()).setVisibility(View.GONE);
        this.applySoftInputMode(this.softInputMode);
        GameApp.getInstance().runOnView(new WebViewControlRunnable(this, 3));
    }

    /**
     * Reapplies the orientation stored in GameApp and shows the stage view again, if the window
     * has one.
     */
    public static void restoreOrientation() {
        GameApp.getInstance().setRequestedOrientation(GameApp.getInstance().requestedOrientation);
        View stage = GameApp.getInstance().getWindow().findViewById(R.id.stage);
        if (stage != null) {
            stage.setVisibility(View.VISIBLE);
        }
    }

    public static boolean isInCustomView() {
        return customView != null;
    }

    /**
     * Does nothing when no custom view is showing.
     */
    public static void hideCustomView() {
        TitanWebChromeClient chromeClient = fullscreenClient;
        if (chromeClient == null) {
            return;
        }
        chromeClient.onHideCustomView();
    }



    /**
     * One listener is registered per chooser launch. It unregisters itself only after seeing
     * request code 41019, and it clears filePathCallback so the next chooser starts fresh. On
     * cancel the page receives null; on success it receives the parsed URIs.
     */
    public final class FileChooserResultListener implements GameApp.OnActivityResultListener {

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // not the request we are waiting for > ignore
            if (requestCode != 41019) {
                return;
            }

            if (filePathCallback != null) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    filePathCallback.onReceiveValue(null);
                } else if (resultCode == Activity.RESULT_OK) {
                    filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                }
                filePathCallback = null;
            }

            GameApp.getInstance().removeActivityResultListener(this);
        }
    }

    /**
     * If the WebView constructor throws, webView stays null and nothing is added to the container.
     * A new view starts invisible, with a transparent background and alpha 0, and it stays hidden
     * until later show and alpha actions change that. JavaScript and DOM storage are enabled for
     * every page.
     */
    public final void createWebView() {
        try {
            this.webView = new WebView(GameApp.getInstance());
        } catch (Exception e) {
            // the WebView could not be created
            this.webView = null;
            return;
        }
        this.webView.setVisibility(View.INVISIBLE);
        this.webView.setBackgroundColor(0);
        this.webView.setAlpha(0.0f);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.setWebViewClient(new TitanWebViewClient(this));
        this.webView.setWebChromeClient(chromeClient);
        this.container.addView(this.webView);
    }

    /**
     * Inner class, so it uses the outer instance's customViewContainer and callback fields. The
     * constructor argument is ignored.
     */
    public class TitanWebChromeClient extends WebChromeClient {

        public TitanWebChromeClient(TitanWebView titanWebView) {
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();

            if (customView == null)
                return;

            // Order matters: the view is hidden and detached, then WebChromeClient is told through
            // the callback, and only then are the statics cleared. Clearing them lets
            // isInCustomView return false and allows a new fullscreen view.
            customViewContainer.setVisibility(View.GONE);

            customView.setVisibility(View.GONE);
            customViewContainer.removeView(customView);
            customViewCallback.onCustomViewHidden();

            customView = null;
            fullscreenClient = null;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {

            // if a view already exists then immediately terminate the new one
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }

            // The statics are set before the view is attached, so hideCustomView can find this
            // client as soon as the view is showing.
            customView = view;
            fullscreenClient = this;

            customViewContainer.setVisibility(View.VISIBLE);
            customViewContainer.addView(view);
            customViewCallback = callback;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            // cancel any pending file chooser callback
            if (TitanWebView.this.filePathCallback != null) {
                TitanWebView.this.filePathCallback.onReceiveValue(null);
            }
            // Returning true means this client now owns the callback and must call it exactly
            // once. The listener is registered only after startActivityForResult succeeds. When no
            // activity can handle the intent, returning false with the field cleared tells the
            // WebView that no chooser opened.
            TitanWebView.this.filePathCallback = filePathCallback;

            Intent intent = fileChooserParams.createIntent();
            try {
                GameApp.getInstance().startActivityForResult(intent, 41019);
                GameApp.getInstance().addActivityResultListener(new FileChooserResultListener());
            } catch (ActivityNotFoundException e) {
                TitanWebView.this.filePathCallback = null;
                return false;
            }
            return true;
        }
    }
    /**
     * Page events are posted through runOnView as WebViewClientAction with code 0 for finished, 1
     * for started and 2 for errors. The URL is the only page data passed on.
     */
    public class TitanWebViewClient extends WebViewClient {
        public TitanWebView owner;

        public TitanWebViewClient(TitanWebView view) {
            this.owner = view;
        }

        /**
         * Only the URL reaches the posted action; the description is not forwarded.
         */
        public final void reportError(String url, CharSequence description) {
            Objects.toString(description);
            GameApp.getInstance().runOnView(new WebViewClientAction(this, url, 2));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            GameApp.getInstance().runOnView(new WebViewClientAction(this, url, 1));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            GameApp context = GameApp.getInstance();
            // The ViewAction with code 20 goes to the UI thread before the finished event is
            // posted.
            context.runOnUiThread(new ViewAction(this, 20));
            context.runOnView(new WebViewClientAction(this, url, 0));
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail){
            // Returning true tells the WebView that the app has handled the render process crash,
            // so the app process is not killed. The view's visibility at the time of the crash is
            // passed to the posted action.
            int RESOURCE_Y = view.getVisibility();
            if(GameApp.getInstance()!=null){
                GameApp.getInstance().runOnUiThread(new WebViewRenderAction(RESOURCE_Y , 1 , this));
            }
            return true;
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            reportError(failingUrl, description);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            error.getErrorCode();
            CharSequence description = error.getDescription();
            reportError(request.getUrl().toString(), description);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            errorResponse.getStatusCode();
            String description = errorResponse.getReasonPhrase();
            reportError(request.getUrl().toString(), description);
        }

        /**
         * The decision is delegated to native code: true stops the WebView from loading the URL
         * itself. Only this String overload is overridden.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);
            GameApp.getInstance();
            return this.owner.shouldOverrideUrlLoading(url);
        }
    }

    public void init(boolean ignoreTouches, boolean visible) {
        GameApp context = GameApp.getInstance();
        // Stored before posting, so the init action can read it when it runs.
        this.visibleOnInit = visible;
        context.runOnUiThread(new WebViewInitAction(this, context, this, ignoreTouches));
    }

    /**
     * eval, loadURL and loadHTML post WebViewActionRunnable with codes 2, 0 and 1, so they can be
     * called from any thread.
     */
    public void eval(String js) {
        GameApp.getInstance().runOnUiThread(new WebViewActionRunnable(this, js, 2));
    }

    public void loadURL(String url) {
        GameApp.getInstance().runOnUiThread(new WebViewActionRunnable(this, url, 0));
    }

    public void loadHTML(String html) {
        GameApp.getInstance().runOnUiThread(new WebViewActionRunnable(this, html, 1));
    }

    /**
     * Sets VISIBLE immediately, with no animation.
     */
    public void slideUp(View v) {

        v.setVisibility(View.VISIBLE);
    }

    public void moveView(float ox, float oy, float w, float h, float ix, float iy, float scale, boolean immediate) {
        GameApp context = GameApp.getInstance();
        // ix and iy are not forwarded. Note that the action takes its arguments in the order ox,
        // w, oy, h.
        context.runOnUiThread(new WebViewMoveAction(this, immediate, ox, w, oy, h, scale));

    }

    @SuppressLint("SourceLockedOrientationActivity")
    public void show(int statusBarHeight, int w, int h, int bottomMargin) {
        GameApp context = GameApp.getInstance();
        context.runOnUiThread(new WebViewShowAction(this, statusBarHeight, w, h, bottomMargin));
    }

    public void reload() {
        GameApp.getInstance().runOnUiThread(new WebViewControlRunnable(this, 1));
    }

    public void hide() {
        GameApp.getInstance().runOnUiThread(new WebViewControlRunnable(this, 5));
    }

    /**
     * Implemented in the loaded native library. Calling any of these before the library registers
     * them throws UnsatisfiedLinkError.
     */
    public native boolean shouldOverrideUrlLoading(String uri);

    public native void hideNative();

    public void close() {
        Activity activity = GameApp.getInstance();
        this.objPtr = 0;
        activity.runOnUiThread(new WebViewControlRunnable(this, 0));
    }

    public void setTrackVisibleDisplayFrameEnabled(boolean enabled) {
        this.trackVisibleDisplayFrame = enabled;
    }

    public native void onSwipeRight();

    public native void onPageStarted(String url);

    public native void onPageFinished(String url);

    public native void onReceivedError(String url);


    /**
     * Asymmetric: true posts the code 2 action to the UI thread, but false clears the touch
     * listener at once on the calling thread, which needs a non-null webView and the UI thread.
     */
    public void setIgnoreTouches(final boolean ignoreTouches)
    {
        if (ignoreTouches)
        {
            GameApp context = GameApp.getInstance();
            context.runOnUiThread(new WebViewControlRunnable(this, 2));
        }
        else
        {
            this.webView.setOnTouchListener(null);
        }
    }

    /**
     * Posted like the other view changes; the WebView's alpha stays 0 from createWebView until an
     * action like this one changes it.
     */
    public void setAlpha(float alpha)
    {
        GameApp context = GameApp.getInstance();
        context.runOnUiThread(new WebViewAlphaAction(this, alpha));
    }
}
