/*
 * Represents the sender of a pending friend request, built either from a websocket message or from
 * a JSON object. The companion parse functions apply these constructors to whole lists or arrays.
 */
package app.profile2

import com.sellerex.id.model.ProfileImage
import com.sellerex.websocket.proxy.protocol.notifications.promotion.FriendRequestSender
import org.json.JSONArray
import org.json.JSONObject

data class IdPendingFriend(
        val scid: String,
        val name: String?,
        val image: ProfileImage
) {
    constructor(message: FriendRequestSender) : this(
            scid = message.fromScid,
            name = when {
                // An empty name is stored as null, the same as a missing one.
                !message.name.isNullOrEmpty() -> message.name
                else -> null
            },
            image = ProfileImage.create(message.image)
    )

    /**
     * scid is required, since getString throws if it is absent; name and both image inputs become
     * null when missing or not strings.
     */
    constructor(data: JSONObject) : this(
            scid = data.getString("scid"),
            name = data.opt("name") as? String,
            image = ProfileImage.create(
                    data.opt("avatarImage") as? String,
                    data.opt("imageURL") as? String)
    )

    companion object {
        fun parse(data: List<FriendRequestSender>)
                = data.map { IdPendingFriend(it) }

        // Entries that are not JSON objects are skipped, so the result can be shorter than the
        // array.
        fun parse(data: JSONArray)
                = (0 until data.length())
                .mapNotNull { data.optJSONObject(it)?.let { IdPendingFriend(it) } }
    }
}
