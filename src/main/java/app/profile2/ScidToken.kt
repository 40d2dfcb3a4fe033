/*
 * Models a scid token read from JSON, either carrying a bind token or not. Both variants take the
 * scid from the scidToken key.
 */
package app.profile2

import org.json.JSONObject

sealed class ScidToken(val scid: String) {
    class BoundScidToken(scid: String, val bindToken: String) : ScidToken(scid) {
        /**
         * Both keys are required, and a missing one throws JSONException.
         */
        constructor(jsonObject: JSONObject) : this(
            scid = jsonObject.getString("scidToken"),
            bindToken = jsonObject.getString("bindToken"),
        )
    }

    class UnboundScidToken(scid: String) : ScidToken(scid)

    companion object {
        // A token is bound only when the JSON carries a bind token.
        fun parse(jsonObject: JSONObject): ScidToken {
            return if (jsonObject.has("bindToken")) {
                BoundScidToken(jsonObject)
            } else {
                UnboundScidToken(jsonObject.getString("scidToken"))
            }
        }
    }
}
