/*
 * Watches window inset changes for a display cutout. When one is present, it posts a task through
 * the GameApp's runOnView that passes the cutout's four safe insets to GameApp.setSafeMargins. The
 * insets are returned unchanged, so the listener only observes them.
 */
package app.bridge;

import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.sellerex.titan.GameApp;

public final class DisplayCutoutListener implements View.OnApplyWindowInsetsListener {
    public final GameApp app;

    public DisplayCutoutListener(GameApp gameApp) {
        this.app = gameApp;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        DisplayCutout cutout = windowInsets.getDisplayCutout();
        // Without a cutout the value is null, so setSafeMargins is not called and no zero margins
        // are pushed.
        if (cutout != null) {
            this.app.runOnView(new SafeMarginsRunnable(cutout));
        }
        return windowInsets;
    }

    private static final class SafeMarginsRunnable implements Runnable {
        private final DisplayCutout cutout;

        SafeMarginsRunnable(DisplayCutout cutout) {
            this.cutout = cutout;
        }

        @Override
        public void run() {
            GameApp.setSafeMargins(this.cutout.getSafeInsetBottom(), this.cutout.getSafeInsetTop(), this.cutout.getSafeInsetLeft(), this.cutout.getSafeInsetRight());
        }
    }
}
