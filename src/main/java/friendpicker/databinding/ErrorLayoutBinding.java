/*
 * View binding for an error layout. The bind method checks an already-inflated view for three
 * required children in turn: the error layout, the message text and the refresh button. Only the
 * root is stored, so the children serve as a presence check before the binding is built.
 */
package friendpicker.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.sdk.friend.R;

public final class ErrorLayoutBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    public ErrorLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout errorLayout, @NonNull TextView errorMessage, @NonNull ImageButton refreshButton) {
        this.root = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ErrorLayoutBinding bind(@NonNull View view) {
        // i always holds the id of the latest lookup, so a failed check falls through to the throw
        // with that id. For example, if error_layout and error_message are found but
        // refresh_button is missing, i is R.id.refresh_button and the message names it.
        int i = R.id.error_layout;
        LinearLayout errorLayout = ViewBindings.findChildViewById(view, i);

        if (errorLayout != null) {
            i = R.id.error_message;
            TextView errorMessage = ViewBindings.findChildViewById(view, i);

            if (errorMessage != null) {
                i = R.id.refresh_button;
                ImageButton refreshButton = ViewBindings.findChildViewById(view, i);

                if (refreshButton != null) {
                    // The cast throws ClassCastException when the bound view is not a
                    // ConstraintLayout.
                    return new ErrorLayoutBinding((ConstraintLayout) view, errorLayout, errorMessage, refreshButton);
                }
            }
        }

        String missingId = view.getResources().getResourceName(i);

        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
