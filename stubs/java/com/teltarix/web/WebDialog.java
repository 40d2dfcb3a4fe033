// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (WebDialog).
package com.teltarix.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Kakao Games SDK's WebDialog (com.teltarix.web.WebDialog): a dialog with a
 * title bar (back, close) over a WebViewContainer that loads the url. Settings carries what the
 * callers set: window size per orientation (dimen resource ids), headers, cookies, colours.
 */
public class WebDialog extends Dialog {
    public interface OnCloseListener {
        void onClose(WebDialog webDialog);
    }

    public static class Settings {
        private int portWidthRes, portHeightRes, landWidthRes, landHeightRes;
        private boolean pullToRefresh = true;
        private Map<String, String> requestHeaders = new HashMap<>();
        private Map<String, Object> customCookie = new HashMap<>();
        private int cookieExcludeOption;
        private boolean fixedFontSize;
        private boolean isActivity;
        private int titleBackgroundColor = Color.WHITE;
        private int titleTextColor = Color.BLACK;
        private String closeButtonColor = "black";
        private String previousButtonColor = "black";

        public Map<String, String> getRequestHeaders() {
            return requestHeaders;
        }

        public Map<String, Object> getCustomCookie() {
            return customCookie;
        }

        public int getCookieExcludeOption() {
            return cookieExcludeOption;
        }

        public boolean isFixedFontSize() {
            return fixedFontSize;
        }

        public static class Builder {
            private final Settings settings = new Settings();

            public Builder setPortSize(int widthRes, int heightRes) {
                settings.portWidthRes = widthRes;
                settings.portHeightRes = heightRes;
                return this;
            }

            public Builder setLandSize(int widthRes, int heightRes) {
                settings.landWidthRes = widthRes;
                settings.landHeightRes = heightRes;
                return this;
            }

            public Builder setPulltoRefresh(boolean pullToRefresh) {
                settings.pullToRefresh = pullToRefresh;
                return this;
            }

            public Builder setRequestHeaders(Map<String, String> headers) {
                settings.requestHeaders = headers == null ? new HashMap<String, String>() : headers;
                return this;
            }

            public Builder setCustomCookie(Map<String, Object> cookie) {
                settings.customCookie = cookie == null ? new HashMap<String, Object>() : cookie;
                return this;
            }

            public Builder setCookieExcludeOption(int option) {
                settings.cookieExcludeOption = option;
                return this;
            }

            public Builder setFixedFontSize(boolean fixed) {
                settings.fixedFontSize = fixed;
                return this;
            }

            public Builder setIsActivity(boolean isActivity) {
                settings.isActivity = isActivity;
                return this;
            }

            public Builder setTitleBackgroundColor(int color) {
                settings.titleBackgroundColor = color;
                return this;
            }

            public Builder setTitleTextColor(int color) {
                settings.titleTextColor = color;
                return this;
            }

            public Builder setCloseButtonColor(String color) {
                settings.closeButtonColor = color;
                return this;
            }

            public Builder setPreviousButtonColor(String color) {
                settings.previousButtonColor = color;
                return this;
            }

            public Settings build() {
                return settings;
            }
        }
    }

    protected final Activity activity;
    protected final WebViewContainer container;
    protected final Button closeButton;
    private final Settings settings;
    private final String url;
    private OnCloseListener onCloseListener;

    public WebDialog(Activity activity, String url, Settings settings) {
        super(activity);
        this.activity = activity;
        this.url = url;
        this.settings = settings;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout titleBar = new LinearLayout(activity);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(settings.titleBackgroundColor);
        Button previousButton = new Button(activity);
        previousButton.setText("<");
        previousButton.setTextColor(parseColor(settings.previousButtonColor));
        closeButton = new Button(activity);
        closeButton.setText("X");
        closeButton.setTextColor(parseColor(settings.closeButtonColor));
        titleBar.addView(previousButton);
        titleBar.addView(new android.view.View(activity), new LinearLayout.LayoutParams(0, 1, 1f));
        titleBar.addView(closeButton);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container = new WebViewContainer(activity, settings);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        previousButton.setOnClickListener(v -> {
            if (container.getWebView().canGoBack()) {
                container.getWebView().goBack();
            }
        });
        closeButton.setOnClickListener(v -> close());
    }

    private static int parseColor(String name) {
        try {
            return Color.parseColor(name);
        } catch (IllegalArgumentException e) {
            return Color.BLACK;
        }
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.onCloseListener = listener;
    }

    /** Dismisses the dialog and tells the close listener. */
    public void close() {
        dismiss();
        if (onCloseListener != null) {
            onCloseListener.onClose(this);
        }
    }

    @Override
    public void show() {
        super.show();
        applySize();
        container.loadUrl(url);
    }

    private void applySize() {
        boolean portrait = activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        int widthRes = portrait ? settings.portWidthRes : settings.landWidthRes;
        int heightRes = portrait ? settings.portHeightRes : settings.landHeightRes;
        if (getWindow() != null && widthRes != 0 && heightRes != 0) {
            getWindow().setLayout(activity.getResources().getDimensionPixelSize(widthRes),
                    activity.getResources().getDimensionPixelSize(heightRes));
        }
    }
}
