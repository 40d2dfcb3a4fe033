/*
 * Builds friend records from a JSON array: the companion parse walks the array, passes each object
 * to the JSON constructor, and keeps only the entries that construct without error. Optional or
 * malformed fields fall back to defaults, so only the account id decides whether an entry
 * survives.
 */
package app.profile2

import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.ProfileImage
import java.text.ParseException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

data class Friend2(

    val account: AccountId,
    val name: String?,

    val image: ProfileImage,

    val presence: IdPresenceStatusOld?,

    val relationship: IdRelationshipStatus,
    val mutualFriends: Int,

    val blockIncomingFriendRequests: Boolean,

    val connectedSystems: List<String>

) {
    /**
     * Only "scid" is required, and getString throws JSONException when it is absent. A missing
     * relationship becomes Strangers and a missing mutualFriends becomes 0.
     * blockIncomingFriendRequests is true only for a real JSON boolean, so the string "true" gives
     * false. Non-string connectedSystems items are dropped, so ["a", 3, "b"] gives ["a", "b"].
     */
    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject) : this(
            AccountId(jsonObject.getString("scid")),
            jsonObject.opt("name") as? String,
            ProfileImage.create(
                    jsonObject.opt("avatarImage") as? String,
                    jsonObject.opt("imageURL") as? String
            ),
            jsonObject.optJSONObject("presence")?.let { IdPresenceStatusOld(it) },
            jsonObject
                    .optJSONObject("relationship")
                    ?.let { IdRelationshipStatus.parseJson(it) }
                    ?: IdRelationshipStatus.Strangers,
            jsonObject.optInt("mutualFriends", 0),
            jsonObject.opt(
                    "blockIncomingFriendRequests"
            ) as? Boolean ?: false,
            jsonObject.optJSONArray("connectedSystems")?.let { array ->
                (0 until array.length()).mapNotNull { array.opt(it) as? String }
            } ?: listOf()
    )

    override fun toString(): String =
            "IdFriendInfo(account=$account, name=$name, image=$image, presence=$presence, " +
                    "relationship=$relationship, mutualFriends=$mutualFriends, " +
                    "blockIncomingFriendRequests=$blockIncomingFriendRequests, connectedSystems=$connectedSystems)"

    companion object {

        /**
         * Entries that are not JSON objects are skipped, as are entries that throw JSONException
         * or ParseException. The result can therefore be shorter than the input, and it keeps
         * input order.
         */
        fun parse(data: JSONArray): List<Friend2> {

            val result = mutableListOf<Friend2>()
            for (i in 0 until data.length()) {
                var friend: Friend2? = null
                try {
                    friend = data.optJSONObject(i)?.let { Friend2(it) }
                } catch (ex: JSONException) {
                    ex.localizedMessage
                } catch (ex: ParseException) {
                    ex.localizedMessage
                }

                if (friend != null) {
                    result.add(friend)
                }
            }

            return result
        }
    }

}
