package friendpicker.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * List row with a radio button, a check icon, an avatar, a name and a subtitle.
 */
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
     * nameTv goes to nameView, profileImage to avatarView and subtitleTv to subtitleView.
     * Arguments follow this order, not the order of the fields.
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
}
