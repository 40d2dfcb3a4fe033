/*
 * Holds one app account's presence, where each field carries its own timestamp so that partial
 * updates from different messages can be merged field by field. The parse overloads turn Presence
 * protocol messages into maps from IdAppAccount to IdPresenceStatus under an AccountId. The list
 * overload groups those maps by account and flattens them, so a later message overwrites an
 * earlier one for the same app account. mergePresences then folds a new map into a previous one,
 * keeping the newer value for each field.
 */
package app.profile2

import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdApp
import com.sellerex.id.model.IdAppAccount
import com.sellerex.websocket.proxy.protocol.presence.AppStatus
import com.sellerex.websocket.proxy.protocol.presence.Presence
import com.sellerex.websocket.proxy.protocol.presence.StatusCode
import kotlin.math.max

data class IdPresenceStatus(
    val sequenceNumber: Long,
    val _status: WithTimestamp<Status>?,
    val _username: WithTimestamp<String>?,
    val _progress: WithTimestamp<List<String>>?,
    val _score: WithTimestamp<Int>?,
    val _data: Map<String, WithTimestamp<String>>?
) {

    /**
     * Computed once at construction, unlike the getters below, and drops the per-entry timestamps.
     */
    val data = _data?.mapValues { it.value.value }
    /**
     * A missing status counts as OFFLINE, so online is false when no status was ever received.
     */
    val status get() = _status?.value ?: Status.OFFLINE
    val online get() = status != Status.OFFLINE
    val progress get() = _progress?.value
    val score get() = _score?.value
    val username get() = _username?.value

    companion object {

        fun mergePresences(
            a: Map<IdAppAccount, IdPresenceStatus>?,
            b: Map<IdAppAccount, IdPresenceStatus>
        ): Map<IdAppAccount, IdPresenceStatus> {

            // With no previous map, the new map is returned unchanged.
            if (a == null) return b

            // The union of keys lets app accounts that appear in only one map survive the merge.
            val keys = a.keys + b.keys

            // Keeps whichever value has the newer timestamp
            fun <T> pickLatest(a: WithTimestamp<T>?, b: WithTimestamp<T>?) =
                if (a == null) b else if (b == null) a else if (a.timestamp > b.timestamp) a else b

            return keys.mapNotNull { key ->

                val prevState = a[key]
                val newState = b[key]

                // A key present in only one map keeps that entry as is; only keys in both maps are
                // merged field by field.
                val state = when {
                    prevState == null -> newState
                    newState == null -> prevState
                    else -> {
                        val sequenceNumber =
                            max(prevState.sequenceNumber, newState.sequenceNumber)
                        // For example, a previous ONLINE at 100 against a new OFFLINE at 90 keeps
                        // ONLINE; on equal timestamps pickLatest returns the new value.
                        val status = pickLatest(prevState._status, newState._status)
                        val username = pickLatest(prevState._username, newState._username)
                        val progress = pickLatest(prevState._progress, newState._progress)
                        val score = pickLatest(prevState._score, newState._score)
                        // Entries are merged per key only when both sides have a map. If only one
                        // side has data, that map is used as is. For example, prev {a@10} and new
                        // {a@20, b@5} give {a@20, b@5}.
                        val data: Map<String, WithTimestamp<String>>? =
                            prevState._data?.let { prevData ->
                                newState._data?.let { newData ->
                                    ((prevData.keys + newData.keys).mapNotNull { key ->
                                        val prevDataState = prevData[key]
                                        val newDataState = newData[key]
                                        pickLatest(prevDataState, newDataState)?.let { key to it }

                                    }).toMap()
                                } ?: prevData
                            } ?: newState._data

                        IdPresenceStatus(
                            sequenceNumber,
                            status,
                            username,
                            progress,
                            score,
                            data
                        )
                    }
                }

                state?.let { key to state }
            }.toMap()
        }


        fun parse(message: Presence): Pair<AccountId, Map<IdAppAccount, IdPresenceStatus>>? {
            // An empty account string makes the whole message yield null.
            message.account.takeIf { it.isNotEmpty() }?.let(::AccountId)?.let { accountId ->
                val result = message.statusList.mapNotNull { status ->
                    val app = status.application.takeIf { it.isNotEmpty() }?.let(IdApp.Companion::parse)
                    val appAccountId = status.applicationAccount.takeIf { it.isNotEmpty() }
                    // Statuses with an empty or unparsable application, or an empty application
                    // account, are dropped.
                    val key = if (app == null || appAccountId == null) {
                        null
                    } else IdAppAccount(appAccountId, app)

                    // This calls the AppStatus overload below.
                    key?.let { it to parse(status) }
                }.toMap()
                return accountId to result
            }
            return null
        }

        fun parse(messages: List<Presence>): Map<AccountId, Map<IdAppAccount, IdPresenceStatus>> {
            return messages
                .mapNotNull { parse(it) }
                .groupBy { it.first }
                .mapValues { accountMessages ->
                    accountMessages.value
                        .map { it.second }
                        .map { it.entries }
                        .flatten()
                        .associate { it.key to it.value }
                }
        }

        /**
         * Only status and data are filled from an AppStatus; username, progress and score stay
         * null. Status is null when its code maps to null, and each data entry keeps its own
         * timestamp.
         */
        fun parse(message: AppStatus): IdPresenceStatus = IdPresenceStatus(
            message.sequenceNumber,
            Status.parse(message.status)?.let { status ->
                WithTimestamp(
                    status,
                    message.statusTimestamp
                )
            },
            null,
            null,
            null,
            message.statusesList
                .map { it.key to WithTimestamp(it.value, it.timestamp) }
                .toMap()
        )
    }


    /**
     * Timestamps are compared as plain numbers when merging; the larger one is treated as newer.
     */
    data class WithTimestamp<T>(val value: T, val timestamp: Long)

    enum class Status {
        OFFLINE,
        ONLINE,
        IN_OPEN_WORLD,
        IN_HUNTER_TRIALS,
        IN_HUNTER_ACADEMY;

        companion object {
            /**
             * STATUS_UNKNOWN gives null, so the field stays absent rather than becoming OFFLINE.
             * Any code not listed maps to ONLINE.
             */
            fun parse(status: StatusCode): Status? {
                return when (status) {
                    StatusCode.STATUS_UNKNOWN -> null
                    StatusCode.STATUS_OFFLINE -> OFFLINE
                    StatusCode.STATUS_IN_HUNTER_ACADEMY -> IN_HUNTER_ACADEMY
                    StatusCode.STATUS_IN_HUNTER_TRIALS -> IN_HUNTER_TRIALS
                    StatusCode.STATUS_IN_OPEN_WORLD -> IN_OPEN_WORLD
                    else -> ONLINE
                }
            }
        }
    }
}
