/*
 * View binding for a list with a side index. It holds the root ConstraintLayout, a RecyclerView
 * and a SideIndexView. It has no factory, so the caller supplies all three views.
 */
package friendpicker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.kakao.sdk.friend.view.SideIndexView;

public final class FriendSideIndexBinding implements ViewBinding {

    @NonNull
    public final SideIndexView sideIndexView;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Each argument is stored as given. Nothing checks that the recycler view and the side index
     * lie inside rootView.
     */
    public FriendSideIndexBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView recyclerView, @NonNull SideIndexView sideIndexView) {
        this.root = rootView;
        this.recyclerView = recyclerView;
        this.sideIndexView = sideIndexView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
