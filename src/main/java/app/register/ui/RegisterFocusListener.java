/*
 * Focus listener for fields on the young-player email registration screen. When a field gains
 * focus, it calls smoothScrollTo with the screen's email scroll view and that field. When a field
 * loses focus, it posts a KeyboardHideTask to the field's message queue. The variant is passed on
 * to that task, with 0 staying 0 and any other value becoming 1.
 */
package app.register.ui;

import app.ui.ViewExtensionsKt;

import android.view.View;
import android.widget.ScrollView;

import com.sellerex.id.R;

import kotlin.jvm.internal.Intrinsics;

public final class RegisterFocusListener implements View.OnFocusChangeListener {
    public final int variant;
    public final YoungPlayerEmailFragment fragment;

    public RegisterFocusListener(YoungPlayerEmailFragment youngPlayerEmailFragment, int variant) {
        this.variant = variant;
        this.fragment = youngPlayerEmailFragment;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.variant) {
            case 0:
                YoungPlayerEmailFragment youngPlayerEmailFragment = this.fragment;
                Intrinsics.checkNotNullParameter(youngPlayerEmailFragment, "this$0");
                if (hasFocus) {
                    // Requires the fragment's view to exist and to contain
                    // registerEnterEmailScrollView; otherwise getView() or the null check after it
                    // throws.
                    ScrollView scrollView = (ScrollView) youngPlayerEmailFragment.getView().findViewById(R.id.registerEnterEmailScrollView);
                    Intrinsics.checkNotNullExpressionValue(scrollView, "registerEnterEmailScrollView");
                    Intrinsics.checkNotNullExpressionValue(view, "v");
                    ViewExtensionsKt.smoothScrollTo(scrollView, view);
                    return;
                }
                // Posted rather than run directly, so the keyboard check runs after this focus
                // callback has returned.
                view.post(new KeyboardHideTask(youngPlayerEmailFragment, 0));
                return;
            default:
                YoungPlayerEmailFragment ownerFragment = this.fragment;
                Intrinsics.checkNotNullParameter(ownerFragment, "this$0");
                if (hasFocus) {
                    ScrollView scrollView2 = (ScrollView) ownerFragment.getView().findViewById(R.id.registerEnterEmailScrollView);
                    Intrinsics.checkNotNullExpressionValue(scrollView2, "registerEnterEmailScrollView");
                    Intrinsics.checkNotNullExpressionValue(view, "v");
                    ViewExtensionsKt.smoothScrollTo(scrollView2, view);
                    return;
                }
                // Variant 1 makes the task use IsEditTextMatcher instead of IsEditTextPredicate.
                view.post(new KeyboardHideTask(ownerFragment, 1));
                return;
        }
    }
}
