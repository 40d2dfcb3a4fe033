/*
 * Parses an image status JSON object into an immutable value.
 */
package app.profile2

import org.json.JSONObject

data class IdProfileImageStatus(
    val imageId: String,
    val processingStatus: String,
    val actionStatus: String,
    val url: String?
) {
    /**
     * Throws JSONException if a required key is missing; a non-string url becomes null.
     */
    constructor(data: JSONObject) : this(
        data.getString("imageId"),
        data.getString("processingStatus"),
        data.getString("actionStatus"),
        data.opt("url") as? String
    )
}
