/*
 * View binding for a picker list row. The inflate method creates the row and adds it to the parent
 * only if asked. It then resolves five required children in order (radio button, name text,
 * profile image, check icon, subtitle text) and returns a binding that holds them. Any missing
 * child stops the process with a NullPointerException naming its id.
 */
package friendpicker.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.kakao.sdk.friend.R;

public final class FriendPickerItemBinding implements ViewBinding {

    @NonNull
    public final AppCompatRadioButton radioButton;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView checkIcon;

    @NonNull
    public final TextView nameView;

    @NonNull
    public final ImageView avatarView;

    /**
     * The arguments are stored under new field names: nameTv becomes nameView, profileImage
     * becomes avatarView and subtitleTv becomes subtitleView. The radio button and check icon keep
     * their names.
     */
    public FriendPickerItemBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatRadioButton radioButton, @NonNull TextView nameTv, @NonNull ImageView profileImage, @NonNull ImageView checkIcon, @NonNull TextView subtitleTv) {
        this.root = rootView;
        this.radioButton = radioButton;
        this.nameView = nameTv;
        this.avatarView = profileImage;
        this.checkIcon = checkIcon;
        this.subtitleView = subtitleTv;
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
    public static FriendPickerItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
        // The row is inflated detached so the parent only supplies layout params. It is attached
        // afterwards only when attachToParent is true.
        View rootView = inflater.inflate(R.layout.kakao_sdk_item_picker, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }

        // The lookups are nested, so each one runs only after the previous one succeeds. i is set
        // before every lookup so that it names the first missing child. For example, if
        // radio_button and name_tv are found but profile_iv is missing, control skips the inner
        // checks and leaves with i equal to R.id.profile_iv.
        int i = R.id.radio_button;
        AppCompatRadioButton radioButton = ViewBindings.findChildViewById(rootView, i);
        if (radioButton != null) {
            i = R.id.name_tv;
            TextView nameTv = ViewBindings.findChildViewById(rootView, i);
            if (nameTv != null) {
                i = R.id.profile_iv;
                ImageView profileImage = ViewBindings.findChildViewById(rootView, i);
                if (profileImage != null) {
                    i = R.id.check_iv;
                    ImageView checkIcon = ViewBindings.findChildViewById(rootView, i);
                    if (checkIcon != null) {
                        i = R.id.subtitle_tv;
                        TextView subtitleTv = ViewBindings.findChildViewById(rootView, i);
                        if (subtitleTv != null) {
                            // The cast throws ClassCastException if the row layout's root is not a
                            // ConstraintLayout.
                            return new FriendPickerItemBinding((ConstraintLayout) rootView, radioButton, nameTv, profileImage, checkIcon, subtitleTv);
                        }
                    }
                }
            }
        }

        // When attachToParent was true, the row has already been added to the parent at this
        // point, and it stays there after this throw.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
