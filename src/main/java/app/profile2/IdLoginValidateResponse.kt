/*
 * Models the reply to a login validation request, parsed from JSON.
 */
package app.profile2

import com.sellerex.id.model.IdConnectedSystem
import org.json.JSONObject

data class IdLoginValidateResponse(
        val isBound: Boolean,
        val system: IdConnectedSystem?
) {
    /**
     * A missing isBound makes getBoolean throw, while a missing or non-object system yields null.
     */
    constructor(jsonObject: JSONObject) : this(
            isBound = jsonObject.getBoolean("isBound"),
            system = jsonObject.optJSONObject("system")?.let { IdConnectedSystem(it) }
    )
}
