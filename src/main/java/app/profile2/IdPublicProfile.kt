package app.profile2

import com.sellerex.id.model.IdConnectedSystem
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.model.IdSystem
import com.sellerex.id.model.ProfileImage
import java.text.ParseException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// Public profile of an ID user
data class IdPublicProfile (
        // User social account
        val account: IdSocialAccount,

        // This field contains user name
        val name: String?,

        // Profile picture
        val image: ProfileImage,

        // URL of the QR code for the user profile
        val qrCodeUrl: String?,

        // Universal link for user profile
        val universalLink: String?,

        // Relationship to this user profile, strangers if not given
        val relationship: IdRelationshipStatus,

        // Systems available to the user
        val availableSystems: List<IdSystem>,

        // Systems that are connected
        val connectedSystems: List<IdConnectedSystem>,

        // Presence information, if given
        val presence: IdPresenceStatusOld?,

        // Whether the owner of this profile blocks incoming friend requests
        val blockIncomingFriendRequests: Boolean
        ) {
    // Values of the wrong type or JSON null are read as missing
    constructor (data: JSONObject): this(
            account = IdSocialAccount.parse(data),
            name = data.opt("name") as? String,
            image = ProfileImage.create(data.opt("avatarImage") as? String, data.opt("imageURL") as? String),
            qrCodeUrl = data.opt("qrCodeURL") as? String,
            universalLink = data.opt("universalLink") as? String,
            relationship = data.optJSONObject("relationship")?.let({IdRelationshipStatus.parseJson(it) })
                    ?: IdRelationshipStatus.Strangers,
            availableSystems = IdSystem.parse(data.getJSONArray("availableSystems")),
            connectedSystems = IdConnectedSystem.parse(data.getJSONArray("connectedSystems")),
            presence = data.optJSONObject("presence")?.let({IdPresenceStatusOld(it) }),
            blockIncomingFriendRequests = (data.opt("blockIncomingFriendRequests") as? Boolean) ?: false
    )

    // Converts this to friend info, or null if the account has no scid
    fun getToFriendInfo(): Friend2? {
        // The inner return exits getToFriendInfo directly. A null scid skips the let, so the
        // function returns null. The game list follows the order of connectedSystems.
        return account.scid?.let{ scid ->
            return Friend2(
                    account = scid,
                    name = name,
                    image = image,
                    presence = presence,
                    relationship = relationship,
                    mutualFriends = 0,
                    blockIncomingFriendRequests = blockIncomingFriendRequests,
                    connectedSystems = connectedSystems.map { it.game }
            )
        }
    }

    companion object {
        // Parses a JSON array into public profiles, skipping entries that fail to parse
        fun parse (data: JSONArray): List<IdPublicProfile> {
            val results = ArrayList<IdPublicProfile>()

            // An empty array gives the range 0..-1, which has no elements, so an empty list is
            // returned.
            for (i in 0..data.length() - 1) {
                var item: IdPublicProfile? = null
                try {
                    // Entries that are not objects give null and are dropped. A missing or
                    // non-array availableSystems or connectedSystems makes getJSONArray throw,
                    // which drops only this entry. Exceptions of other types propagate and abort
                    // the whole parse.
                    item = data.optJSONObject(i)?.let { IdPublicProfile(it) }
                } catch (_: JSONException) {
                } catch (_: ParseException) {
                }
                // Kept profiles stay in array order, but skipped entries leave no gap, so result
                // positions may not match input indexes.
                item?.let { results.add(it) }
            }

            return results
        }
    }
}
