/*
 * Client for the v2 API, rooted at the given URL plus "/v2". acquireGuestAccount posts to
 * "guestAccount.acquire" with youngPlayer as "true", or null when false. It runs the reply through
 * handleResponseData and wraps the result in a BoundScidToken.
 */
package api

import app.profile2.ScidToken
import app.ui.mapOfValueNotNull
import app.ui.then
import kotlinx.coroutines.Deferred

internal class ApiV2Client(url: String, bearer: String?) : BaseApiClient("$url/$API_VERSION", bearer) {
    fun acquireGuestAccount(youngPlayer: Boolean): Deferred<ScidToken.BoundScidToken> {
        return post(
            "guestAccount.acquire", mapOfValueNotNull(
                "youngPlayer" to if (youngPlayer) "true" else null
            )
        ) then { handleResponseData(it) } then { ScidToken.BoundScidToken(it) }
    }

    fun update(url: String, bearer: String?) {
        configure("$url/$API_VERSION", bearer)
    }

    companion object {
        const val API_VERSION = "v2"
    }
}
