/*
 * Handles the add-all dialog's confirm button by logging an analytics click and then asking the
 * adapter's fragment to send friend requests to all.
 */
package com.sellerex.id.ui.invitefriends.friends

import app.dialog2.ConfirmDialog
import com.sellerex.id.SupercellId

internal class AddAllDialogClickListener(
		val owner: ZenleLinFragment.ZenleLinAdapter
) : (ConfirmDialog) -> Unit {
	override fun invoke(dialog: ConfirmDialog) {
		val analytics = SupercellId.sharedServices.analytics
		analytics.trackEvent("In-game Friends - Add all dialog", "click", "Yes")
		owner.fragment.sendFriendRequestToAll()
	}
}
