/*
 * View binding for the picker's top bar. The bind method looks up five required children on an
 * already-inflated view, in order: back button, done button, done button layout, picked-count text
 * and title. It returns a binding that holds them, or throws naming the first one that is missing.
 */
package friendpicker.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.sdk.friend.R;

public final class PickerTopBarBinding implements ViewBinding {

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView doneButton;

    @NonNull
    public final TextView pickedCountView;

    @NonNull
    public final ConstraintLayout doneButtonLayout;

    /**
     * The arguments are stored under new field names: backBtn becomes backButton, doneBtn becomes
     * doneButton, doneBtnLayout becomes doneButtonLayout, pickedCountTv becomes pickedCountView
     * and titleTv becomes titleView.
     */
    public PickerTopBarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton backBtn, @NonNull TextView doneBtn, @NonNull ConstraintLayout doneBtnLayout, @NonNull TextView pickedCountTv, @NonNull TextView titleTv) {
        this.root = rootView;
        this.backButton = backBtn;
        this.doneButton = doneBtn;
        this.doneButtonLayout = doneBtnLayout;
        this.pickedCountView = pickedCountTv;
        this.titleView = titleTv;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static PickerTopBarBinding bind(@NonNull View view) {
        // Each lookup is nested inside the previous success, and i is updated before each one so a
        // failure leaves the missing id in i. For example, if back_btn, done_btn and
        // done_btn_layout are found but picked_count_tv is not, control skips the title lookup and
        // i is R.id.picked_count_tv.
        int i = R.id.back_btn;
        ImageButton backButton = ViewBindings.findChildViewById(view, i);

        if (backButton != null) {
            i = R.id.done_btn;
            TextView doneButton = ViewBindings.findChildViewById(view, i);

            if (doneButton != null) {
                i = R.id.done_btn_layout;
                ConstraintLayout doneButtonLayout = ViewBindings.findChildViewById(view, i);

                if (doneButtonLayout != null) {
                    i = R.id.picked_count_tv;
                    TextView pickedCountView = ViewBindings.findChildViewById(view, i);

                    if (pickedCountView != null) {
                        // This lookup uses R.id.title, not title_tv as in the header layout.
                        i = R.id.title;
                        TextView titleView = ViewBindings.findChildViewById(view, i);

                        if (titleView != null) {
                            // The cast throws ClassCastException if the bound view is not a
                            // ConstraintLayout.
                            return new PickerTopBarBinding((ConstraintLayout) view, backButton, doneButton, doneButtonLayout, pickedCountView, titleView);
                        }
                    }
                }
            }
        }

        String missingId = view.getResources().getResourceName(i);

        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
