/*
 * Wraps one list row as a no-argument callback that donates to that row's scid through the
 * adapter's fragment.
 */
package com.sellerex.id.ui.game.donate

import app.donate.FriendRow
import app.ui.ListItem

internal class DonateScidAction(
    private val fragment: DonateFragment.FriendsAdapter,
    private val profile: ListItem
) : () -> Unit {
    override fun invoke() {
        fragment.fragment.donate((profile as FriendRow).scid)
    }
}
