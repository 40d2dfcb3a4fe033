/*
 * Converts the older JSON presence format into the newer map shape. The result is one entry under
 * a "dummy" app account in the configured environment, marked ONLINE at the object's timestamp.
 */
package app.profile2

import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdApp
import com.sellerex.id.model.IdAppAccount
import java.util.Date
import org.json.JSONObject

data class IdPresenceStatusOld(
    val system: String,
    val username: String?,
    val timestamp: Long = Date().time
) {
    val asIdPresenceStatus: Map<IdAppAccount, IdPresenceStatus> =
        mapOf(
            IdAppAccount(
                "dummy",
                IdApp(
                    system,
                    SupercellId.sharedServices.configuration.environment)) to
                IdPresenceStatus(0L,
                    IdPresenceStatus.WithTimestamp(IdPresenceStatus.Status.ONLINE, timestamp),
                    username?.let { IdPresenceStatus.WithTimestamp(it, timestamp) },
                    null,
                    null,
                    null)
            )

    /**
     * getString throws JSONException when "system" is missing. username is kept only if it is a
     * string, and timestamp defaults to the time of construction.
     */
    constructor(jsonObject: JSONObject) : this(
        system = jsonObject.getString("system"),
        username = jsonObject.opt("username") as? String)
}
