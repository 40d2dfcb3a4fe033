/*
 * View binding for a divider layout whose root is a LinearLayout with no child views bound. The
 * inflate method builds it and returns a binding that wraps only that root.
 */
package friendpicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.kakao.sdk.friend.R;

public final class CategoryDividerBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    public CategoryDividerBinding(@NonNull LinearLayout rootView) {
        this.root = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public LinearLayout getLayoutRoot() {
        return root;
    }

    @NonNull
    public static CategoryDividerBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached, so the parent only supplies layout params. It is added
        // by hand, and only when the caller asks.
        View rootView = inflater.inflate(R.layout.kakao_sdk_category_divider, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException if the layout's root is not a LinearLayout.
        return new CategoryDividerBinding((LinearLayout) rootView);
    }
}
