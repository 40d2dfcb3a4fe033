/*
 * Shared focus listener for several text-entry screens: the mode picks the screen, and the target
 * is cast to that screen's fragment type. Mode 0 only hides the region dialog's keyboard when
 * focus leaves. Modes 1 and up scroll the page so the focused field is visible when it gains
 * focus. When the field loses focus, they post work that lets the owning flow hide the keyboard.
 * If a mode is paired with the wrong fragment type, the first focus change throws a
 * ClassCastException.
 */
package app.dialog2;

import app.elsato.EnterPhoneFragment;
import app.ui.ViewExtensionsKt;
import app.quadalin.EmailLoginFragment;
import app.quadalin.FlowActionRunnable;
import changeemail.EnterFutureEmailPage;
import login.EnterEmailPage;
import login.LoginEnterEmailAction;
import onboarding.NicknameFragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.sellerex.id.R;

public final class FocusScrollListener implements View.OnFocusChangeListener {

    public final Fragment target;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Modes 0 to 4 are handled explicitly; any other value falls through to the email login
        // screen in the default branch.
        switch (this.mode) {
            case 0: {
                RegionListDialog dialog = (RegionListDialog) this.target;
                if (!hasFocus) {
                    dialog.hideKeyboard();
                }
                return;
            }
            case 1: {
                EnterFutureEmailPage page = (EnterFutureEmailPage) this.target;
                if (hasFocus) {
                    ScrollView scrollView = (ScrollView) page.getView().findViewById(R.id.scroll_view);
                    ViewExtensionsKt.smoothScrollTo(scrollView, view);
                } else {
                    // Once the focus change is done, the keyboard goes unless another field took it.
                    view.post(() -> {
                        if (page.getChangeEmailFlowFragment() != null) {
                            page.getChangeEmailFlowFragment().hideKeyboardUnless(changeemail.IsEditTextPredicate.INSTANCE);
                        }
                    });
                }
                return;
            }
            case 2: {
                EnterPhoneFragment fragment = (EnterPhoneFragment) this.target;
                if (hasFocus) {
                    ScrollView scrollView = (ScrollView) fragment.getView().findViewById(R.id.scroll_view);
                    ViewExtensionsKt.smoothScrollTo(scrollView, view);
                } else {
                    // This is the same deferred keyboard check as mode 1, made against the phone
                    // flow's fragment. It is skipped when that fragment is null.
                    view.post(() -> {
                        if (fragment.getFlowFragment() != null) {
                            fragment.getFlowFragment().hideKeyboardUnless(app.elsato.IsEditTextPredicate.INSTANCE);
                        }
                    });
                }
                return;
            }
            case 3: {
                EnterEmailPage page = (EnterEmailPage) this.target;
                if (hasFocus) {
                    ScrollView scrollView = (ScrollView) page.getView().findViewById(R.id.loginEnterEmailScrollView);
                    ViewExtensionsKt.smoothScrollTo(scrollView, view);
                } else {
                    // Focus loss on this screen is handed to a posted LoginEnterEmailAction, built
                    // with the page and 1, instead of an inline lambda.
                    view.post(new LoginEnterEmailAction(page, 1));
                }
                return;
            }
            case 4: {
                NicknameFragment fragment = (NicknameFragment) this.target;
                if (hasFocus) {
                    ScrollView scrollView = (ScrollView) fragment.getView().findViewById(R.id.nickname_scrollview);
                    // Only this mode checks for a missing scroll view; when it is absent, the
                    // scroll is skipped.
                    if (scrollView != null) {
                        ViewExtensionsKt.smoothScrollTo(scrollView, view);
                    }
                } else {
                    view.post(() -> {
                        if (fragment.getOnboardingFlowFragment() != null) {
                            // Here the predicate is an inline EditText check rather than a shared
                            // predicate instance.
                            fragment.getOnboardingFlowFragment().hideKeyboardUnless(focused -> focused instanceof EditText);
                        }
                    });
                }
                return;
            }
            default: {
                EmailLoginFragment fragment = (EmailLoginFragment) this.target;
                if (hasFocus) {
                    ScrollView scrollView = (ScrollView) fragment.getView().findViewById(R.id.loginEnterEmailScrollView);
                    ViewExtensionsKt.smoothScrollTo(scrollView, view);
                } else {
                    // As in mode 3, focus loss is handed to a posted runnable, here a
                    // FlowActionRunnable built with the fragment and 1.
                    view.post(new FlowActionRunnable(fragment, 1));
                }
                return;
            }
        }
    }
    // Selects which of the shared focus callbacks this listener runs.
    public final int mode;

    /**
     * The target's runtime type must match the mode; nothing checks this until the cast inside
     * onFocusChange.
     */
    public FocusScrollListener(int mode, Fragment target) {
        this.mode = mode;
        this.target = target;
    }
}
