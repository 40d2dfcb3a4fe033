package com.sellerex.id

import android.app.Activity

/**
 * Contract implemented by the host app. The properties supply settings and state. The methods
 * receive account, friend, presence, shop and UI events.
 */
interface SupercellIdDelegate {
    val isZenleLinEnabled: Boolean
    val isPersonalisedOffersEnabled: Boolean
    val zenleLin: Array<IdIngameFriend>
    val config: IdConfiguration
    val isSelfHelpPortalAvailable: Boolean

    /**
     * Returns null when there is no activity to present from.
     */
    fun presentingActivity(): Activity?
    fun loadAccount(supercellId: String, accountHash: String, isGuestAccount: Boolean)
    fun bindAccount(
            supercellId: String,
            message: String,
            signature: String,
            isGuestAccount: Boolean
    )

    fun acquireGuestAccountResult(result: String)
    fun profileInfoFailed()
    fun setProfile(profileName: String, profileNumber: String, ageGroup: Int)
    fun friends(friends: Array<IdFriend>)
    fun invitedToPlay(messageIds: Array<String>)
    fun friendsChanged(friends: Array<IdFriend>)
    fun inviteToPlayRejected(inviteToken: String)
    fun connectedGames(games: Array<IdConnectedGame>)
    fun openSelfHelpPortal()
    fun updatePresences(games: Array<IdPresence>)
    fun connectedGamesFailed()
    fun windowDidDismiss()
    fun inviteToPlayFailed(messageIds: Array<String>)
    fun backgroundTimeout()
    fun setShopItems(
            products: Array<IdShopProduct>,
            developerItems: Array<IdShopDonation>,
            claimsInProgress: Array<IdShopClaimInProgress>
    )

    fun purchasesReceivedNotification(purchases: Array<IdShopProduct>)
    fun claimShopItemResult(claimId: String, gameData: String, result: String)
    fun completeClaimShopItemResult(claimId: String, status: String)
    fun avatarImageData(data: ByteArray, width: Int, height: Int, bpp: Int, playerId: String)
    fun logOut()
    fun resetPresences(games: Array<IdPresence>)
    fun setNotificationBadge(enabled: Boolean, output: Int)
    /**
     * The Boolean return reports whether the link was consumed.
     */
    fun consumeLink(text: String): Boolean
}
