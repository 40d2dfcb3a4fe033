/*
 * Parses an upload response JSON object into its image id and two status strings.
 */
package app.profile2

import org.json.JSONObject

data class IdProfileImageUpload(
    val imageId: String,
    val processingStatus: String,
    val actionStatus: String
) {
    /**
     * Any missing key makes getString throw JSONException.
     */
    constructor(data: JSONObject) : this(
        data.getString("imageId"),
        data.getString("processingStatus"),
        data.getString("actionStatus")
    )
}
