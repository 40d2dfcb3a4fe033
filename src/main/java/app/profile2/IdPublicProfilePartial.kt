package app.profile2

import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.model.ProfileImage
import java.text.ParseException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// A partial public profile of an ID user
data class IdPublicProfilePartial (
        // User social account
        val account: IdSocialAccount,

        // This field contains user name
        val name: String?,

        // Profile picture
        val image: ProfileImage,

        // Relationship to this user profile, strangers if not given
        val relationship: IdRelationshipStatus,

        // Whether the owner of this profile blocks incoming friend requests
        val blockIncomingFriendRequests: Boolean
        ) {
    // Values of the wrong type or JSON null are read as missing
    constructor (data: JSONObject): this(
            account = IdSocialAccount.parse(data),
            name = data.opt("name") as? String,
            image = ProfileImage.create(data.opt("avatarImage") as? String, data.opt("imageURL") as? String),
            relationship = data.optJSONObject("relationship")?.let({ IdRelationshipStatus.parseJson(it) })
                    ?: IdRelationshipStatus.Strangers,
            blockIncomingFriendRequests = (data.opt("blockIncomingFriendRequests") as? Boolean) ?: false
    )

    // Profile where only the account is known
    constructor (account: IdSocialAccount): this(
            account = account,
            name = null,
            image = ProfileImage.Empty,
            relationship = IdRelationshipStatus.Strangers,
            blockIncomingFriendRequests = false
    )

    companion object {
        // Parses a JSON array into partial public profiles, skipping entries that fail to parse
        fun parse (data: JSONArray): List<IdPublicProfilePartial> {
            val results = ArrayList<IdPublicProfilePartial>()

            // An empty array gives the range 0..-1, which has no elements, so the result is empty.
            for (i in 0..data.length() - 1) {
                var item: IdPublicProfilePartial? = null
                try {
                    // Entries that are not objects yield null and are dropped. A JSONException or
                    // ParseException drops only this entry, while any other exception aborts the
                    // whole parse.
                    item = data.optJSONObject(i)?.let { IdPublicProfilePartial(it) }
                } catch (_: JSONException) {
                } catch (_: ParseException) {
                }
                // Kept entries stay in array order, and indexes shift past skipped ones.
                item?.let { results.add(it) }
            }

            return results
        }
    }
}
