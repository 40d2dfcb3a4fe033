/*
 * View binding that holds a root ConstraintLayout, an EmptyView and a content LinearLayout. It has
 * no factory, so the caller builds it from views it has already looked up.
 */
package friendpicker.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.kakao.sdk.friend.view.EmptyView;

public final class EmptyListBinding implements ViewBinding {

    @NonNull
    public final EmptyView emptyView;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final LinearLayout contentLayout;

    public EmptyListBinding(@NonNull ConstraintLayout rootView, @NonNull EmptyView emptyView, @NonNull ErrorLayoutBinding errorLayout, @NonNull LinearLayout contentLayout) {
        this.root = rootView;
        this.emptyView = emptyView;
        this.contentLayout = contentLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Returns the ConstraintLayout given as rootView, which is the view this binding
        // represents.
        return root;
    }
}
