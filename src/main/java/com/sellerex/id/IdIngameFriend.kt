/*
 * Holds an in-game friend keyed by an app account string, with an optional id, names and image.
 */
package com.sellerex.id

import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdAppAccount
import com.sellerex.id.model.IdSocialAccount
import whitelist.nullIfEmpty

data class IdIngameFriend(
    val appAccount: String,

    val supercellId: String?,

    val username: String?,

    val realname: String?,

    val imageUrl: String?,

    val isFacebookFriend: Boolean
) {
    /**
     * Computed once, on first access: a non-null supercellId, even an empty one, gives a Scid
     * account, and otherwise the app account is paired with the app from the shared configuration.
     */
    val account by lazy {
        if (supercellId != null) {
            IdSocialAccount.Scid(AccountId(supercellId))
        }
        else {
            IdSocialAccount.AppAccount(
                    IdAppAccount(appAccount, SupercellId.sharedServices.configuration.app)
            )
        }
    }

    /**
     * Returns a new instance with appAccount and isFacebookFriend unchanged, so its account is
     * computed again from the adjusted supercellId.
     */
    fun copyWithEmptyStringsAsNulls(): IdIngameFriend {
        return copy(
                supercellId = supercellId.nullIfEmpty(),
                username = username.nullIfEmpty(),
                realname = realname.nullIfEmpty(),
                imageUrl = imageUrl.nullIfEmpty()
        )
    }
}
