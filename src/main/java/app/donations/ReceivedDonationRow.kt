/*
 * List row for a donation someone received. Sender image, name, id and time are read from the shop
 * item's status only when it is StatusDonationReceived; otherwise they are null.
 */
package app.donations

import app.profile2.ShopItem
import app.profile2.ShopItemStatus
import app.ui.ListItem
import com.sellerex.id.R
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.ProfileImage
import java.util.Date

data class ReceivedDonationRow(val shopItem: ShopItem) : ListItem {
    override val layoutResId: Int
        get() = R.layout.fragment_messages_list_item_friend_request

    val image: ProfileImage?
        get() = (shopItem.status as? ShopItemStatus.StatusDonationReceived)?.image

    val name: String?
        get() = (shopItem.status as? ShopItemStatus.StatusDonationReceived)?.name

    val scid: AccountId?
        get() = (shopItem.status as? ShopItemStatus.StatusDonationReceived)?.fromScid

    /**
     * Rows match by shop item id, while content is compared by status, so a status change
     * refreshes the same row.
     */
    override fun isTheSame(other: ListItem) =
        other is ReceivedDonationRow && other.shopItem.id == shopItem.id

    override fun areContentsTheSame(other: ListItem) =
        other is ReceivedDonationRow && other.shopItem.status == shopItem.status

    val tag: String?
        get() = scid?.tag

    /**
     * Falls back to the current time when the status is not StatusDonationReceived, so each read
     * then gives a new value.
     */
    val timestamp: Date
        get() = (shopItem.status as? ShopItemStatus.StatusDonationReceived)?.timestamp ?: Date()
}
