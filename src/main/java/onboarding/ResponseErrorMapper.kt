/*
 * Converts per-social-account results into exceptions keyed by app account, keeping only failed
 * results for accounts found in the friend list.
 */
package onboarding

import app.ui.Either
import com.sellerex.id.model.IdSocialAccount
import onboarding.InviteFriendsFragment2.FriendRow

internal class ResponseErrorMapper(
    private val accounts: List<FriendRow>,
) : (Map<IdSocialAccount, Either<Boolean, Exception>>) -> Map<String, Exception> {

    override fun invoke(response: Map<IdSocialAccount, Either<Boolean, Exception>>):
            Map<String, Exception> {
        val appAccountByIdSocialAccount = accounts.associate { it.profile.account to it.appAccount }

        // For example, with A failed and B succeeded only A's app account appears, and a failed
        // account with no matching row is dropped.
        val list: List<Pair<String, Exception>> = response
            .filter { (_, result) -> result.right != null }
            .mapValues { (_, result) -> result.right!! }
            .mapNotNull { (idSocialAccount, error) ->
                appAccountByIdSocialAccount[idSocialAccount]
                    ?.let { appAccount -> appAccount to error }
            }

        return list.toMap()
    }
}
