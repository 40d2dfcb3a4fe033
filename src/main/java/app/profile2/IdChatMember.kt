/*
 * Holds one chat member read from a JSON object.
 */
package app.profile2

import org.json.JSONObject

data class IdChatMember(
    val senderId: String,
    val scid: String?,
    val name: String,
    val avatarImage: String?,
    val imageURL: String?
) {
    /**
     * A missing id or name throws JSONException, while the other fields become null when they are
     * absent or are not strings.
     */
    constructor(jsonObject: JSONObject) : this(
        senderId = jsonObject.getString("id"),
        scid = jsonObject.opt("scid") as? String,
        name = jsonObject.getString("name"),
        avatarImage = jsonObject.opt("avatarImage") as? String,
        imageURL = jsonObject.opt("imageURL") as? String,
    )
}
