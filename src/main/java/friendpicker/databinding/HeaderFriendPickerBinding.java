/*
 * View binding for the friend picker header. The inflate method builds the header and attaches it
 * to the parent only on request. It then requires a single title TextView and throws if that view
 * is missing, so every returned binding has a non-null title.
 */
package friendpicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.sdk.friend.R;

public final class HeaderFriendPickerBinding implements ViewBinding {

    @NonNull
    public final TextView titleView;

    @NonNull
    public final ConstraintLayout root;

    public HeaderFriendPickerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleTv) {
        this.root = rootView;
        this.titleView = titleTv;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public ConstraintLayout getLayoutRoot() {
        return root;
    }

    @NonNull
    public static HeaderFriendPickerBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
        // The header is inflated detached so the parent supplies layout params. Adding it to the
        // parent is left to the attachToParent flag.
        View rootView = inflater.inflate(R.layout.kakao_sdk_header_friend_picker, parent, false);

        if (attachToParent) {
            parent.addView(rootView);
        }

        int i = R.id.title_tv;
        TextView titleView = ViewBindings.findChildViewById(rootView, i);

        if (titleView == null) {
            // The message carries the resource name of title_tv. When attachToParent was true, the
            // header is already in the parent by the time this throws.
            String missingId = rootView.getResources().getResourceName(i);

            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast throws ClassCastException if the header's root is not a ConstraintLayout.
        return new HeaderFriendPickerBinding((ConstraintLayout) rootView, titleView);
    }
}
