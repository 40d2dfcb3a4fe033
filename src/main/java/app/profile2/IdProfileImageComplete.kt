/*
 * Reads a profile image job result from JSON; getString throws JSONException if any of the four
 * fields is missing.
 */
package app.profile2

import org.json.JSONObject

data class IdProfileImageComplete(
    val imageId: String,
    val processingStatus: String,
    val actionStatus: String,
    val url: String
) {
    constructor(data: JSONObject) : this(
        data.getString("imageId"),
        data.getString("processingStatus"),
        data.getString("actionStatus"),
        data.getString("url")
    )
}
