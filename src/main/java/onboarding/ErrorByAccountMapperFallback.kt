/*
 * Maps a single exception onto each friend row's app account; rows sharing an account collapse to
 * one entry.
 */
package onboarding

import onboarding.InviteFriendsFragment2.FriendRow

internal class ErrorByAccountMapperFallback(
    private val accounts: List<FriendRow>,
) : (Exception) -> Map<String, Exception> {
    override fun invoke(error: Exception): Map<String, Exception> =
        accounts.associate { friendRow -> friendRow.appAccount to error }
}
