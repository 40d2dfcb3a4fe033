/*
 * Holds what a profile screen shows in one of three forms. An entry form has no universal link or
 * QR code. A server form is built from a public profile and adds system lists. A LocalChange
 * replaces only the relationship and reads every other field from the state it wraps. LocalChanges
 * can nest, and getPreviousNonLocal unwinds them to the first entry or server state.
 */
package app.profile3

import com.sellerex.id.model.IdConnectedSystem
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.model.IdSystem
import com.sellerex.id.model.ProfileImage
import app.profile2.IdPublicProfile

/**
 * Because the constructor is private, only the nested classes below can extend ProfileState.
 */
public sealed class ProfileState private constructor() {
    public abstract val account: IdSocialAccount
    public abstract val name: String?
    public abstract val image: ProfileImage
    public abstract val universalLink: String?
    public abstract val qrCodeUrl: String?
    public abstract val relationship: IdRelationshipStatus
    public abstract val blockIncomingFriendRequests: Boolean

    // Skips back over local relationship changes to the last state from an entry or the server
    public fun getPreviousNonLocal(): ProfileState = when (this) {
        is LocalChange -> this.previous.getPreviousNonLocal()
        else -> this
    }

    /**
     * The tag always comes from the account, so every form of state has one.
     */
    public fun getTag(): String = account.tag

    public data class FromEntry(
        override val account: IdSocialAccount,
        override val name: String?,
        override val image: ProfileImage,
        override val relationship: IdRelationshipStatus,
        override val blockIncomingFriendRequests: Boolean
    ): ProfileState() {

        /**
         * Entry-built states never carry a universal link or QR code URL, so the QR action has
         * nothing to show for them.
         */
        override val universalLink: String? get() = null
        override val qrCodeUrl: String? get() = null
    }

    public data class FromServer(
        override val account: IdSocialAccount,
        override val name: String?,
        override val image: ProfileImage,
        override val relationship: IdRelationshipStatus,
        public val availableSystems: List<IdSystem>,
        public val connectedSystems: List<IdConnectedSystem>,
        override val universalLink: String?,
        override val qrCodeUrl: String?,
        override val blockIncomingFriendRequests: Boolean
    ): ProfileState() {

        /**
         * Copies the public profile's fields, in order, into the primary constructor.
         */
        public constructor(profile: IdPublicProfile): this(
            profile.account,
            profile.name,
            profile.image,
            profile.relationship,
            profile.availableSystems,
            profile.connectedSystems,
            profile.universalLink,
            profile.qrCodeUrl,
            profile.blockIncomingFriendRequests
        )
    }

    /**
     * For example, LocalChange(LocalChange(s, A), B) reports relationship B, every other field
     * from s, and getPreviousNonLocal returns s.
     */
    public data class LocalChange(
        public val previous: ProfileState,
        override val relationship: IdRelationshipStatus
    ): ProfileState() {

        /**
         * Each getter reads previous on every access instead of storing a copy, so the values
         * always match the wrapped state.
         */
        override val account: IdSocialAccount get() = previous.account
        override val name: String? get() = previous.name
        override val image: ProfileImage get() = previous.image
        override val universalLink: String? get() = previous.universalLink
        override val qrCodeUrl: String? get() = previous.qrCodeUrl
        override val blockIncomingFriendRequests: Boolean get() = previous.blockIncomingFriendRequests
    }
}
