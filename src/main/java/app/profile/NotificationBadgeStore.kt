/*
 * Tracks the notification badge through BadgeAction reducers, each dispatched by one of four
 * methods. The three Set actions build a zeroed NotificationBadgeData when no state exists yet, so
 * any of them can start the badge. AddReceivedInvites only adjusts an existing state.
 */
package app.profile

internal class NotificationBadgeStore : StateHolder<NotificationBadgeData>() {
	
	fun addReceivedInvites(receivedInvites: Int) {
		action(BadgeAction.AddReceivedInvites(receivedInvites))
	}
	
	fun setNeedsOnboardingTo(value: Boolean) {
		action(BadgeAction.SetNeedsOnboardingTo(value))
	}
	
	fun setReceivedDonationsTo(count: Int) {
		action(BadgeAction.SetReceivedDonationsTo(count))
	}
	
	fun setReceivedInvitesTo(count: Int) {
		action(BadgeAction.SetReceivedInvitesTo(count))
	}
	
	sealed class BadgeAction : Action<NotificationBadgeData> {
		
		data class AddReceivedInvites(val delta: Int) : BadgeAction() {
			
			/**
			 * Returns null when no state exists, so invites added before any Set action are lost.
			 * The delta can be negative: 3 plus -1 gives 2.
			 */
			override fun invoke(previous: NotificationBadgeData?): NotificationBadgeData? {
				return previous?.copy(
						receivedInvites = previous.receivedInvites + delta
				)
			}
		}
		
		data class SetNeedsOnboardingTo(val value: Boolean) : BadgeAction() {
			
			override fun invoke(previous: NotificationBadgeData?): NotificationBadgeData {
				// Keeps both counts. From null it starts at 0 invites and 0 donations.
				return previous?.copy(
						needsOnboarding = value
				) ?: NotificationBadgeData(
						needsOnboarding = value,
						receivedInvites = 0,
						receivedDonations = 0
				)
			}
		}
		
		data class SetReceivedDonationsTo(val count: Int) : BadgeAction() {
			
			override fun invoke(previous: NotificationBadgeData?): NotificationBadgeData {
				// Starting from null, needsOnboarding defaults to false and invites to 0.
				return previous?.copy(
						receivedDonations = count
				) ?: NotificationBadgeData(
						needsOnboarding = false,
						receivedInvites = 0,
						receivedDonations = count
				)
			}
		}
		
		data class SetReceivedInvitesTo(val count: Int) : BadgeAction() {
			
			override fun invoke(previous: NotificationBadgeData?): NotificationBadgeData {
				return previous?.copy(
						receivedInvites = count
				) ?: NotificationBadgeData(
						needsOnboarding = false,
						receivedInvites = count,
						receivedDonations = 0
				)
			}
		}
	}
}
