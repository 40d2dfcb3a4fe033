/*
 * Focus listener for the email entry page. Gaining focus smoothly scrolls the page's scroll view
 * to the focused view. Losing focus posts a HideKeyboardRunnable built with the inverse of this
 * listener's mode.
 */
package app.register;

import android.view.View;
import android.widget.ScrollView;

import app.ui.ViewExtensionsKt;

import com.sellerex.id.R;

public final class ScrollOnFocusListener implements View.OnFocusChangeListener {

    // Picks which keyboard-hiding runnable is posted when the view loses focus.
    public final int mode;

    public final RegisterEnterEmailFragment fragment;

    public ScrollOnFocusListener(RegisterEnterEmailFragment registerEnterEmailFragment, int mode) {
        this.mode = mode;
        this.fragment = registerEnterEmailFragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        RegisterEnterEmailFragment registerEnterEmailFragment = this.fragment;
        if (hasFocus) {
            ViewExtensionsKt.smoothScrollTo((ScrollView) registerEnterEmailFragment.getView().findViewById(R.id.registerEnterEmailScrollView), v);
        } else {
            // The mode is inverted when it is passed on. Mode 0 here gives runnable mode 1, which
            // uses IsEditTextPredicateCopy, and any other value gives mode 0, which uses
            // IsEditTextPredicate. View.post runs it later on the UI thread, after this focus
            // change has been dispatched.
            v.post(new HideKeyboardRunnable(registerEnterEmailFragment, mode == 0 ? 1 : 0));
        }
    }
}
