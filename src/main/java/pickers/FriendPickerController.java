package pickers;

import picker.FriendListController;

/**
 * The friends tab of the tabbed picker (TabPagerAdapter's first page): the friend picker, which
 * leaves the top bar to TabController when it is a tab.
 */
public final class FriendPickerController extends FriendListController {
}
