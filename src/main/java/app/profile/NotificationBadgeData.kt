/*
 * Badge figures: count sums invites and donations, and only onboarding makes the badge important.
 */
package app.profile

internal data class NotificationBadgeData(
		val needsOnboarding: Boolean,
		val receivedInvites: Int,
		val receivedDonations: Int
) {
	
	val count: Int
		get() = receivedInvites + receivedDonations
	
	val important: Boolean
		get() = needsOnboarding
}
