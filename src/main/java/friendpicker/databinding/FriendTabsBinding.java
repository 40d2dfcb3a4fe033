/*
 * View binding for a tabbed picker screen. It holds title and subtitle texts, an EmptyView, a
 * ViewPager2 with its TabLayout, and a nested PickerTopBarBinding for the top bar. There is no
 * factory, so the caller supplies every view and the nested binding.
 */
package friendpicker.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.kakao.sdk.friend.view.EmptyView;

public final class FriendTabsBinding implements ViewBinding {

    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final PickerTopBarBinding pickerTopBar;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final EmptyView emptyView;

    @NonNull
    public final TextView subtitleView;

    /**
     * titleTv and subtitleTv are stored as titleView and subtitleView. The top bar arrives as a
     * ready binding, for example one produced by PickerTopBarBinding.bind.
     */
    public FriendTabsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleTv, @NonNull EmptyView emptyView, @NonNull TextView subtitleTv, @NonNull ViewPager2 pager, @NonNull TabLayout tabLayout, @NonNull PickerTopBarBinding pickerTopBar) {
        this.root = rootView;
        this.titleView = titleTv;
        this.emptyView = emptyView;
        this.subtitleView = subtitleTv;
        this.pager = pager;
        this.tabLayout = tabLayout;
        this.pickerTopBar = pickerTopBar;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
