package app.account.ui

import app.profile2.IdSetProfileResponse
import app.profile2.IdSubscriptions
import com.sellerex.id.SupercellId
import kotlinx.coroutines.Deferred

// The requests the settings switches hand to SwitchMapper.delayedNext: each is made only when
// the delay has passed, with the value the switch had when it was tapped.

/**
 * The "appear online" switch: on means not forced offline.
 */
class AppearOnlineCallback(private val isChecked: Boolean) : () -> Deferred<IdSetProfileResponse> {
    override fun invoke(): Deferred<IdSetProfileResponse> =
        SupercellId.sharedServices.profile.setProfile(forcedOfflineStatus = !isChecked)
}

/**
 * The "receive friend requests" switch: on means incoming requests are not blocked.
 */
class ReceiveFriendRequestsCallback(private val isChecked: Boolean) : () -> Deferred<IdSetProfileResponse> {
    override fun invoke(): Deferred<IdSetProfileResponse> =
        SupercellId.sharedServices.profile.setProfile(blockIncomingFriendRequests = !isChecked)
}

/**
 * The general marketing e-mail switch.
 */
class MarketingConsentCallback(private val isChecked: Boolean) : () -> Deferred<IdSubscriptions> {
    override fun invoke(): Deferred<IdSubscriptions> =
        SupercellId.sharedServices.ingameSettingsApi.setSettings(isChecked)
}

/**
 * The consent checkbox of one marketing scope.
 */
class ScopeConsentUpdate(private val scopeId: String, private val isChecked: Boolean) : () -> Deferred<IdSubscriptions.ConsentScope> {
    override fun invoke(): Deferred<IdSubscriptions.ConsentScope> =
        SupercellId.sharedServices.ingameSettingsApi.setScopeSettings(scopeId, isChecked)
}
