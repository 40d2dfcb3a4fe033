/*
 * Sorts a flat list of shop items into four lists by status. An item whose status matches none of
 * the checked statuses lands in no list.
 */
package app.profile2

import org.json.JSONArray

data class IdShopItems(val inventory: List<ShopItem>,
						val donationsSent: List<ShopItem>,
						val donationsReceived: List<ShopItem>,
						val claimsInProgress: List<ShopItem>) {

	/**
	 * Available and donation-accepted items both count as inventory, and each filter keeps the
	 * input order.
	 */
	constructor(items: List<ShopItem>) : this(items.filter {
													it.status is ShopItemStatus.StatusAvailable || it.status is ShopItemStatus.StatusDonationAccepted
												}, items.filter {
													it.status is ShopItemStatus.StatusDonationSent
												}, items.filter {
													it.status is ShopItemStatus.StatusDonationReceived
												}, items.filter {
													it.status is ShopItemStatus.StatusClaimInProgress
												})

	/**
	 * The lists are joined in declaration order, so inventory comes first and claims in progress
	 * come last.
	 */
	val all: List<ShopItem> = inventory + donationsSent + donationsReceived + claimsInProgress

	companion object {

		fun parse(data: JSONArray): IdShopItems = IdShopItems(ShopItem.parse(data))
	}
}
