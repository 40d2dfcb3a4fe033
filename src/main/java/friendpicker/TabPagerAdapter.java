/*
 * ViewPager2 adapter for a picker with exactly two pages: friends first, chats second.
 * getItemCount and createFragment must agree on that count. A new fragment is created for each
 * requested position.
 */
package friendpicker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import kotlin.jvm.internal.Intrinsics;

import app.braverel.ChatListController;

import pickers.FriendPickerController;

public final class TabPagerAdapter extends FragmentStateAdapter {

  public TabPagerAdapter(
      final FragmentManager fragmentManager,
      final Lifecycle lifecycle
  ) {
    // Java requires the super call first, so the Kotlin null checks run only after the parent
    // constructor.
    super(fragmentManager, lifecycle);
    Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
    Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
  }

  public int getItemCount() {
    // The count is fixed; adding a page means adding a matching case in createFragment.
    return 2;
  }

  public Fragment createFragment(final int position) {
    Fragment fragment;
    switch(position) {
      case 0:
        fragment = (Fragment)(new FriendPickerController());
        break;
      case 1:
        fragment = (Fragment)(new ChatListController());
        break;
      default:
        // Reached only if a position outside 0 and 1 is requested, which cannot happen while
        // getItemCount returns 2.
        throw new IllegalStateException("Tab Picker can only have two tabs. (FriendPicker, ChatPicker)");
    }
    return fragment;
  }

}
