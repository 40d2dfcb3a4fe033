/*
 * Holds one chat message read from a JSON object.
 */
package app.profile2

import java.util.Date

import org.json.JSONObject

data class IdChatMessage(
    val senderId: String,
    val messageId: String,
    val timestamp: Date,
    val message: String
) {
    /**
     * Every key is required and a missing one throws JSONException; the timestamp is read as epoch
     * milliseconds.
     */
    constructor(jsonObject: JSONObject) : this(
        senderId = jsonObject.getString("senderId"),
        messageId = jsonObject.getString("id"),
        timestamp = Date(jsonObject.getLong("timestamp")),
        message = jsonObject.getString("message")
    )
}
