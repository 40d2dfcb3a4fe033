/*
 * Single warning row in the list; it matches only itself, so its identity and contents never
 * differ between updates.
 */
package zenlelin

import com.sellerex.id.R

public object FbWarningRow : app.ui.ListItem {

    public override val layoutResId: Int = R.layout.fragment_ingame_friends_list_item_fb_warning

    public override fun isTheSame(other: app.ui.ListItem): Boolean {
        return other == this
    }

    public override fun areContentsTheSame(other: app.ui.ListItem): Boolean {
        return other == this
    }
}
