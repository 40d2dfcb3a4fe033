/*
 * View binding whose root is a NestedScrollableHost rather than a plain layout, wrapping one
 * RecyclerView. The caller supplies both views, because there is no factory.
 */
package friendpicker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.kakao.sdk.friend.view.NestedScrollableHost;

public final class NestedScrollBinding implements ViewBinding {

    @NonNull
    public final NestedScrollableHost root;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Both views are stored as given, with no check that they belong together.
     */
    public NestedScrollBinding(@NonNull NestedScrollableHost rootView, @NonNull RecyclerView recyclerView) {
        this.root = rootView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
