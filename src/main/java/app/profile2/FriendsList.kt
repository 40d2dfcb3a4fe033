/*
 * Splits a friends array into friends, sent invites and received invites, plus invites sent to app
 * accounts. IdSocialAccount.parse classifies each entry, which then becomes a Friend2 or a
 * SentAppAccountInvite. The Friend2 entries are then filtered by relationship status.
 */
package app.profile2

import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.IdSocialAccount
import java.text.ParseException
import org.json.JSONArray
import org.json.JSONException

data class FriendsList(
    val friends: List<Friend2>,
    val sentInvites: List<Friend2>,
    val sentInvitesToAppAccount: List<SentAppAccountInvite>,
    val receivedInvites: List<Friend2>,
    val strangers: List<Friend2>,
) {
    /**
     * Computed once, on first access. It holds the accounts of friends and sent invites in either
     * id form, with duplicates merged. Received invites and strangers are left out.
     */
    val alreadyFriendsOrSent: Set<IdSocialAccount> by lazy {
        val fromFriends = (friends + sentInvites).map { IdSocialAccount.Scid(it.account) }
        val fromAppAccounts = sentInvitesToAppAccount.map { IdSocialAccount.AppAccount(it.account) }
        (fromFriends + fromAppAccounts).toSet()
    }

    override fun toString(): String =
        "IdFriends(friends=$friends, sentInvites=$sentInvites, sentInvitesToAppAccount=$sentInvitesToAppAccount, " +
            "receivedInvites=$receivedInvites, strangers=$strangers)"

    companion object {
        fun parse(data: JSONArray): FriendsList {
            val scids = ArrayList<Friend2>()
            val appAccounts = ArrayList<SentAppAccountInvite>()
            for (i in 0 until data.length()) {
                try {
                    val sub = data.optJSONObject(i)
                    if (sub != null) {
                        // Account kinds other than Scid and AppAccount are ignored. An app-account
                        // entry whose relationship is not REQUEST_SENT throws JSONException in its
                        // constructor, and the catch below drops it, as it does any other entry
                        // that throws.
                        when (val account = IdSocialAccount.parse(sub)) {
                            is IdSocialAccount.Scid -> scids.add(Friend2(sub))
                            is IdSocialAccount.AppAccount -> {
                                appAccounts.add(SentAppAccountInvite(sub))
                            }
                            else -> {}
                        }
                    }
                } catch (ex: JSONException) {
                    ex.localizedMessage
                } catch (ex: ParseException) {
                    ex.localizedMessage
                }
            }

            // An Scid entry whose relationship matches none of the three filters, such as the
            // Strangers default, lands in no list. strangers is always empty here.
            return FriendsList(
                friends = scids.filter { it.relationship is IdRelationshipStatus.Acquaintance.Friends },
                sentInvites = scids.filter { it.relationship is IdRelationshipStatus.Acquaintance.RequestSent },
                receivedInvites = scids.filter { it.relationship is IdRelationshipStatus.Acquaintance.RequestReceived },
                strangers = listOf(),
                sentInvitesToAppAccount = appAccounts
            )
        }
    }
}
