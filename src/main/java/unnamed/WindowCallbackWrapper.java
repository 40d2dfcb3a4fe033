/*
 * Forwards every Window.Callback event to a wrapped callback, so the wrapper can sit in a window's
 * callback slot without changing behavior. Each method reads the delegate once. When the delegate
 * is null, boolean methods return false, meaning the event was not handled. Methods returning a
 * View or ActionMode return null, and void methods do nothing. dispatchKeyEvent and
 * dispatchTouchEvent are the only non-final methods, so a subclass can override them to observe
 * key and touch input and still pass it on through super.
 */
package unnamed;

import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

public class WindowCallbackWrapper implements Window.Callback {
    /**
     * Set once at construction and may be null, which every method checks before forwarding.
     */
    public final Window.Callback delegate;

    public WindowCallbackWrapper(Window.Callback delegate) {
        this.delegate = delegate;
    }

    /**
     * With no delegate, the focus notification is simply dropped.
     */
    public final void onWindowFocusChanged(boolean hasFocus) {
        Window.Callback callback = this.delegate;
        if (callback != null) {
            callback.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * Overridable. A subclass that replaces this should still call super, or key events never
     * reach the wrapped callback.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        Window.Callback callback = this.delegate;
        if (callback != null) {
            return callback.dispatchKeyEvent(event);
        } else {
            return false;
        }
    }

    /**
     * Overridable like dispatchKeyEvent. Returning false with no delegate tells the window the
     * touch was not consumed, so it can handle the touch further.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        Window.Callback callback = this.delegate;
        if (callback != null) {
            return callback.dispatchTouchEvent(event);
        }
        return false;
    }

    public final boolean dispatchTrackballEvent(MotionEvent event) {
        Window.Callback callback = this.delegate;
        if (callback == null) {
            return false;
        } else {
            return callback.dispatchTrackballEvent(event);
        }
    }

    public final boolean dispatchGenericMotionEvent(MotionEvent event) {
        Window.Callback callback = this.delegate;
        if (callback == null) {
            return false;
        } else {
            return callback.dispatchGenericMotionEvent(event);
        }
    }

    public final boolean dispatchKeyShortcutEvent(KeyEvent event) {
        Window.Callback callback = this.delegate;
        if (callback == null) {
            return false;
        } else {
            return callback.dispatchKeyShortcutEvent(event);
        }
    }

    public final boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        Window.Callback callback = this.delegate;
        if (callback == null) {
            return false;
        } else {
            return callback.dispatchPopulateAccessibilityEvent(event);
        }
    }

    /**
     * A null result lets the window build its default panel view.
     */
    public final View onCreatePanelView(int featureId) {
        Window.Callback callback = this.delegate;
        if (callback == null) {
            return null;
        } else {
            return callback.onCreatePanelView(featureId);
        }
    }

    /**
     * Returning false when there is no delegate means the panel menu is not shown.
     */
    public final boolean onCreatePanelMenu(int featureId, Menu menu) {
        Window.Callback callback = this.delegate;
        if (callback == null) {
            return false;
        } else {
            return callback.onCreatePanelMenu(featureId, menu);
        }
    }

    /**
     * As with onCreatePanelMenu, false here keeps the panel from being displayed.
     */
    public final boolean onPreparePanel(int featureId, View view, Menu menu) {
        Window.Callback callback = this.delegate;
        if (callback == null) {
            return false;
        } else {
            return callback.onPreparePanel(featureId, view, menu);
        }
    }

    public final boolean onMenuOpened(int featureId, Menu menu) {
        Window.Callback callback = this.delegate;
        if (callback == null) {
            return false;
        } else {
            return callback.onMenuOpened(featureId, menu);
        }
    }

    /**
     * false reports that the menu item selection was not handled.
     */
    public final boolean onMenuItemSelected(int featureId, MenuItem item) {
        Window.Callback callback = this.delegate;
        if (callback == null) {
            return false;
        } else {
            return callback.onMenuItemSelected(featureId, item);
        }
    }

    public final void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        Window.Callback callback = this.delegate;
        if (callback != null) {
            callback.onWindowAttributesChanged(params);
        }
    }

    public final void onContentChanged() {
        Window.Callback callback = this.delegate;
        if (callback != null) {
            callback.onContentChanged();
        }
    }

    public final void onPanelClosed(int featureId, Menu menu) {
        Window.Callback callback = this.delegate;
        if (callback != null) {
            callback.onPanelClosed(featureId, menu);
        }
    }

    /**
     * With no delegate, false reports that no search was started.
     */
    public final boolean onSearchRequested() {
        Window.Callback callback = this.delegate;
        if (callback == null) {
            return false;
        } else {
            return callback.onSearchRequested();
        }
    }

    public final boolean onSearchRequested(SearchEvent event) {
        Window.Callback callback = this.delegate;
        if (callback == null) {
            return false;
        } else {
            return callback.onSearchRequested(event);
        }
    }

    /**
     * A null ActionMode lets the window fall back to its own handling of the action mode request.
     */
    public final ActionMode onWindowStartingActionMode(ActionMode.Callback actionModeCallback) {
        Window.Callback callback = this.delegate;
        if(callback == null) {
            return null;
        } else {
            return callback.onWindowStartingActionMode(actionModeCallback);
        }
    }

    /**
     * Same fallback as the one-argument overload, with the requested action mode type passed
     * through.
     */
    public final ActionMode onWindowStartingActionMode(ActionMode.Callback actionModeCallback, int type) {
        Window.Callback callback = this.delegate;
        if(callback == null) {
            return null;
        } else {
            return callback.onWindowStartingActionMode(actionModeCallback, type);
        }
    }

    public final void onActionModeFinished(ActionMode mode) {
        Window.Callback callback = this.delegate;
        if (callback != null) {
            callback.onActionModeFinished(mode);
        }
    }

    public final void onActionModeStarted(ActionMode mode) {
        Window.Callback callback = this.delegate;
        if (callback != null) {
            callback.onActionModeStarted(mode);
        }
    }

    public final void onAttachedToWindow() {
        Window.Callback callback = this.delegate;
        if (callback != null) {
            callback.onAttachedToWindow();
        }
    }

    /**
     * The delegate is final, so it stays referenced after detachment; the wrapper itself holds no
     * other state to release.
     */
    public final void onDetachedFromWindow() {
        Window.Callback callback = this.delegate;
        if (callback != null) {
            callback.onDetachedFromWindow();
        }
    }
}
