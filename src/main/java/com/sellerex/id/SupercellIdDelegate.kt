/*
 * Declares what a host provides to the ID layer. Properties supply the configuration, in-game
 * friends and feature flags. Methods receive the results of account, profile, friend, invite,
 * presence, connected-game, avatar and shop operations, plus window and logout events.
 */
package com.sellerex.id

import android.app.Activity

interface SupercellIdDelegate {
    val isZenleLinEnabled: Boolean
    val isPersonalisedOffersEnabled: Boolean
    val zenleLin: Array<IdIngameFriend>
    val config: IdConfiguration
    val isSelfHelpPortalAvailable: Boolean

    /**
     * The return type is nullable, so an implementation can report that no activity is available.
     */
    fun presentingActivity(): Activity?
    fun loadAccount(email: String?, scidToken: String, rememberMe: Boolean)
    fun bindAccount(
            token: String,
            scidToken: String,
            email: String?,
            rememberMe: Boolean
    )

    fun acquireGuestAccountResult(error: String?)
    fun profileInfoFailed()
    fun setProfile(name: String?, image: String?, status: Int)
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
            inventory: Array<IdShopProduct>,
            donations: Array<IdShopDonation>,
            claimsInProgress: Array<IdShopClaimInProgress>
    )

    fun purchasesReceivedNotification(purchases: Array<IdShopProduct>)
    /**
     * Here claimToken and error are both nullable, while completeClaimShopItemResult requires a
     * non-null claimToken.
     */
    fun claimShopItemResult(productId: String, claimToken: String?, error: String?)
    fun completeClaimShopItemResult(claimToken: String, error: String?)
    fun avatarImageData(gifData: ByteArray?, frameWidth: Int, frameHeight: Int, numFrames: Int, avatar: String?)
    fun logOut()
    fun resetPresences(games: Array<IdPresence>)
    fun setNotificationBadge(visible: Boolean, count: Int)
    /**
     * Unlike the other callbacks, this one returns a Boolean to its caller.
     */
    fun consumeLink(text: String): Boolean
}
