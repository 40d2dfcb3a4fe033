package app.donate

import android.view.View
import app.dialog2.getMainActivity
import app.ui.ListItem
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.ui.game.donate.DonateFragment
import com.sellerex.id.ui.game.donate.DonateScidAction
import com.sellerex.id.ui.publicprofile.PublicProfileFragment

/**
 * Kind 0 opens the friend's public profile, and any other kind asks to confirm a donation. The
 * item must be a FriendRow.
 */
class RowClickListener(val owner: DonateFragment.FriendsAdapter, val item: ListItem, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) { when (kind) { 0 -> { val b = owner ; val c = item
        val fragment = b.fragment
        val d = getMainActivity(fragment) ?: return
        c as FriendRow
        d.push(
            PublicProfileFragment.BackStackEntry(
                null,
                IdSocialAccount.Scid(c.scid),
                c.name,
                c.image,
                c.relationship,
                false,
                null
            )
        ) }else -> { val b = owner ; val c = item
        val fragment = b.fragment
        val d = getMainActivity(fragment) ?: return
        c as FriendRow
        val name = b.system.name ; val name1 = c.name
        // A friend without a name appears as an empty string in the popup.
        d.showDonateConfirmPopup(name, name1 ?: "", b.system.analyticsName, DonateScidAction(b, c)) }}}
}
