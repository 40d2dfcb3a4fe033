/*
 * Holds an invite sent to an app account, read from one JSON object. The constructor rejects any
 * entry that is not a pending sent request, so relationship always carries RequestSent.
 */
package app.profile2

import com.sellerex.id.model.IdAppAccount
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.ProfileImage
import org.json.JSONException
import org.json.JSONObject

data class SentAppAccountInvite(
    val account: IdAppAccount,
    val name: String?,
    val image: ProfileImage,
    val relationship: IdRelationshipStatus.Acquaintance.RequestSent
) {
    /**
     * A missing "relationship" object throws from getJSONObject. A parsed status of any other kind
     * throws JSONException naming that status.
     */
    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject) : this(
        IdAppAccount.parse(jsonObject),
        jsonObject.opt("name") as? String,
        ProfileImage.create(
            jsonObject.opt("avatarImage") as? String,
            jsonObject.opt("imageURL") as? String
        ),
        IdRelationshipStatus.parseJson(
            jsonObject.getJSONObject("relationship")
        ).let { relationship ->
            relationship as? IdRelationshipStatus.Acquaintance.RequestSent
                ?: throw JSONException("$relationship status not REQUEST_SENT")
        }
    )

    override fun toString(): String =
        "IdFriendRequestSentToAppAccount(account=$account, name=$name, image=$image, relationship=$relationship)"
}
