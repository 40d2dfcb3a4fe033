/*
 * Handles taps on a friend row in the donate list, and kind picks the action. Kind 0 pushes the
 * friend's public profile, and any other kind opens the donate confirmation popup. Both paths
 * return without doing anything when no main activity is found for the adapter's fragment, and
 * both cast the item to FriendRow.
 */
package app.donate

import android.view.View
import app.dialog2.getMainActivity
import app.ui.ListItem
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.ui.game.donate.DonateFragment
import com.sellerex.id.ui.game.donate.DonateScidAction
import com.sellerex.id.ui.publicprofile.PublicProfileFragment

class RowClickListener(val owner: DonateFragment.FriendsAdapter, val item: ListItem, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) { when (kind) { 0 -> { val adapter = owner ; val row = item
        val fragment = adapter.fragment
        val activity = getMainActivity(fragment) ?: return
        row as FriendRow
        activity.push(
            PublicProfileFragment.BackStackEntry(
                null,
                IdSocialAccount.Scid(row.scid),
                row.name,
                row.image,
                row.relationship,
                false,
                null
            )
        ) }else -> { val adapter = owner ; val row = item
        val fragment = adapter.fragment
        val activity = getMainActivity(fragment) ?: return
        row as FriendRow
        val game = adapter.system.name ; val friend = row.name
        activity.showDonateConfirmPopup(game, friend ?: "", adapter.system.analyticsName, DonateScidAction(adapter, row)) }}}
}
