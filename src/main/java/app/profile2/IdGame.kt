/*
 * Combines a game's static system description with optional connected-account data and exposes
 * both as flat properties. Every property taken from connectedSystem is null when no connected
 * system was supplied.
 */
package app.profile2

import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdConnectedSystem
import com.sellerex.id.model.IdSeason
import com.sellerex.id.model.IdSystem

data class IdGame(
        val name: String,
        val system: IdSystem,
        val connectedSystem: IdConnectedSystem?
) {
    /**
     * These getters read system again on every access, while the properties below are copied once
     * when the object is built.
     */
    val analyticsName: String? get() = system.analyticsName
    val comparableName: String? get() = system.comparableName

    val username: String? = connectedSystem?.username
    val progress: List<String>? = connectedSystem?.progress

    /**
     * True exactly when connectedSystem was given, which is also when the nullable account fields
     * above can be non-null.
     */
    val isConnected: Boolean = connectedSystem != null

    val score: Int? = connectedSystem?.score

    // A game is new only while it is unconnected and has not been seen yet
    fun isNew(): Boolean = system.isNew && connectedSystem == null &&
            SupercellId.sharedServices.clientState.state?.seenNewGames?.contains(name) != true

    val season: IdSeason? = system.season

    val seasonPassActive: Boolean? = connectedSystem?.seasonPassActive
    val seasonPassDeepLink: String? = system.seasonPassDeepLink

    val deepLink: String? = system.deepLink
    val appStoreLink: String? = system.appStoreLink
}
