/*
 * View binding for a profile item that holds a root ConstraintLayout, a name TextView and a
 * SquircleImageView avatar. It has no factory, so the caller supplies the views.
 */
package friendpicker.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.kakao.sdk.friend.view.SquircleImageView;

public final class ProfileItemBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView nameView;

    @NonNull
    public final SquircleImageView avatarView;

    /**
     * Only three of the four arguments are kept: rootView, nameView, and profileImage stored as
     * avatarView.
     */
    public ProfileItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView addProfileIcon, @NonNull TextView nameView, @NonNull SquircleImageView profileImage) {
        this.root = rootView;
        this.nameView = nameView;
        this.avatarView = profileImage;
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
