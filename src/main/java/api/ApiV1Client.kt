/*
 * Client for the v1 API, rooted at the given URL plus "/v1" both at construction and on update.
 * getState reads "state.get" on the IO dispatcher, parses the protobuf PresenceMessage stream into
 * presence maps keyed by account and app, then chains GetAuthErrorHandler through failUi and
 * GetErrorLogger through fail.
 */
package api

import app.profile2.IdPresenceStatus
import app.ui.fail
import app.ui.failUi
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdAppAccount
import com.sellerex.websocket.proxy.protocol.presence.PresenceMessage
import java.io.InputStream
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

internal class ApiV1Client(url: String, bearer: String?) : BaseApiClient("$url/$API_VERSION", bearer) {
    fun getState(): Deferred<Map<AccountId, Map<IdAppAccount, IdPresenceStatus>>> {
        val parser: (InputStream) -> Map<AccountId, Map<IdAppAccount, IdPresenceStatus>> = { stream ->
            IdPresenceStatus.parse(PresenceMessage.parseFrom(stream).presencesList)
        }

        return GlobalScope.async(Dispatchers.IO) {
            get("state.get", parser)
        } failUi GetAuthErrorHandler fail GetErrorLogger
    }

    fun update(url: String, bearer: String?) {
        // The version suffix is added again here, so "host" becomes "host/v1", the same as in the
        // constructor.
        configure("$url/$API_VERSION", bearer)
    }

    companion object {
        const val API_VERSION = "v1"
    }
}
