/*
 * Holds a friend's id, display name and profile image, built either from a websocket Friend
 * notification or from a JSON object. Both parseFriend overloads return null instead of throwing
 * when the friend cannot be identified, and parseFriends builds on the JSON overload to read a
 * whole array.
 */
package com.sellerex.id

import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.model.ProfileImage
import com.sellerex.websocket.proxy.protocol.notifications.friends.Friend
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

data class IdFriend(
    val supercellId: String,

    val name: String,

    val image: ProfileImage
) {

    fun getAvatarImage() = image.getAvatarStringOrUrl()

    fun getAccountId() = AccountId(supercellId)

    companion object {
        fun parseFriend(message: Friend): IdFriend? {
            // The notification's account goes through IdSocialAccount.parse; a null from that
            // parse, or an account whose scid is null, makes this overload return null.
            val account = message.getAccount().let {
                IdSocialAccount.parse(it)
            } ?: return null
            val scid = account.scid ?: return null
            val image = message.image
            return IdFriend(
                    scid.scid,
                    message.name,
                    ProfileImage.create(
                            image?.avatarImage,
                            image?.imageUrl
                    )
            )
        }

        fun parseFriend(jsonObject: JSONObject): IdFriend? {
            try {
                val scid = jsonObject.getString("scid")
                // Only "scid" is required here, and a missing one makes getString throw, which the
                // catch below turns into null; a missing, JSON null or non-string name becomes an
                // empty string.
                val name = jsonObject.opt("name")?.takeUnless { it == JSONObject.NULL } as? String ?: ""
                val image = ProfileImage.create(
                        jsonObject.opt("avatarImage")?.takeUnless { it == JSONObject.NULL } as? String,
                        jsonObject.opt("imageURL")?.takeUnless { it == JSONObject.NULL } as? String
                )
                return IdFriend(scid, name, image)
            } catch (e: JSONException) {
                e.localizedMessage
                return null
            }
        }

        fun parseFriends(data: JSONArray): List<IdFriend> {
            val friends = ArrayList<IdFriend>()

            for (i in 0 until data.length()) {
                // optJSONObject gives null for elements that are not objects, so those elements
                // and any entry parseFriend rejects are skipped, and the list can be shorter than
                // data.
                data.optJSONObject(i)?.let { parseFriend(it) }?.let {
                    friends.add(it)
                }
            }

            return friends
        }
    }
}
