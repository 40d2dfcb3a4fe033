/*
 * View binding for a profile row with a radio button. It holds the root, the radio button, name
 * and subtitle texts, and a SquircleImageView avatar. It has no factory, so every view comes from
 * the caller.
 */
package friendpicker.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.kakao.sdk.friend.view.SquircleImageView;

public final class ProfileRadioItemBinding implements ViewBinding {

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatRadioButton radioButton;

    @NonNull
    public final TextView nameView;

    @NonNull
    public final SquircleImageView avatarView;

    /**
     * The arguments are stored under new field names: nameTv becomes nameView, profileImage
     * becomes avatarView and subtitleTv becomes subtitleView. The root and radio button keep their
     * roles.
     */
    public ProfileRadioItemBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatRadioButton radioButton, @NonNull TextView nameTv, @NonNull SquircleImageView profileImage, @NonNull TextView subtitleTv) {
        this.root = rootView;
        this.radioButton = radioButton;
        this.nameView = nameTv;
        this.avatarView = profileImage;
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
