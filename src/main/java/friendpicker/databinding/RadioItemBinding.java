/*
 * View binding for a row with a radio button that holds the root ConstraintLayout, the radio
 * button and a name TextView. It has no factory, so the caller must supply already-found views.
 */
package friendpicker.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class RadioItemBinding implements ViewBinding {

    @NonNull
    public final AppCompatRadioButton radioButton;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView nameView;

    /**
     * The root, radio button and name text are kept, with nameTv stored as nameView. The
     * addProfileIcon argument is not stored in any field.
     */
    public RadioItemBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatRadioButton radioButton, @NonNull ImageView addProfileIcon, @NonNull TextView nameTv) {
        this.root = rootView;
        this.radioButton = radioButton;
        this.nameView = nameTv;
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
