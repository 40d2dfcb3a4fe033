/*
 * View binding for the empty search result layout. The inflate method builds the view tree and
 * adds it to the parent when asked. It then looks up the one required TextView and fails at once
 * if that view is absent, so a returned binding always has its text view.
 */
package friendpicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.sdk.friend.R;

public final class EmptySearchResultBinding implements ViewBinding {

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final LinearLayout root;

    public EmptySearchResultBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyText) {
        this.root = rootView;
        this.emptyText = emptyText;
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
    public static EmptySearchResultBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached so the parent supplies layout params. Whether it is
        // attached is then decided only by the caller's flag.
        View rootView = inflater.inflate(R.layout.kakao_sdk_empty_search_result_text, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }

        int i = R.id.empty_search_result_text;
        TextView emptyText = ViewBindings.findChildViewById(rootView, i);

        if (emptyText == null) {
            // The message carries the resource name of the missing id, so a layout without
            // empty_search_result_text fails naming that entry. When attachToParent was true, the
            // view has already been added to the parent at this point.
            String missingId = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast throws ClassCastException if the layout's root is not a LinearLayout.
        return new EmptySearchResultBinding((LinearLayout) rootView, emptyText);
    }
}
