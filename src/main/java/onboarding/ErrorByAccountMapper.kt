/*
 * Turns one failure into a map that assigns the same exception to every listed friend's app
 * account.
 */
package onboarding

import onboarding.InviteFriendsFragment2.FriendRow

internal class ErrorByAccountMapper(private val accounts: List<FriendRow>) :
    (Exception) -> Map<String, Exception> {
    override fun invoke(error: Exception): Map<String, Exception> {
        return accounts.associate { friendRow ->
            val account = friendRow.appAccount
            account to error
        }
    }
}
