package ui;

import com.google.android.material.tabs.TabLayout;

/**
 * The tab strategy MultiCallback offers to a TabLayoutMediator. No pager in the tree uses it, so
 * the tabs keep what the adapter gave them.
 */
public final class TabsSetup {
    private TabsSetup() {
    }

    public static void configureTab(TabLayout.Tab tab, int position) {
    }
}
