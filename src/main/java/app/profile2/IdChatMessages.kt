/*
 * Builds a chat's member list and message list from one JSON object, where members sit under an
 * object's keys and messages in an array. The secondary constructor hands each part to a companion
 * parser, which collects entries one at a time and drops any that fail, so one bad entry does not
 * lose the rest.
 */
package app.profile2

import java.text.ParseException

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

data class IdChatMessages(val members: List<IdChatMember>, val messages: List<IdChatMessage>) {
    /**
     * A missing members or messages key throws JSONException here, because only failures inside
     * each entry are caught.
     */
    constructor(data: JSONObject) : this(
        members = parseMembers(data.getJSONObject("members")),
        messages = parseMessages(data.getJSONArray("messages"))
    ) {
    }

    companion object {
        // Members that fail to parse are skipped.
        fun parseMembers(data: JSONObject): List<IdChatMember> {
            val iter = data.keys()
            return buildList<IdChatMember> {
                while (iter.hasNext()) {
                    try {
                        val member = data.get(iter.next())
                        // Values that are not JSON objects are skipped silently.
                        val m = (member as? JSONObject)?.let {
                            IdChatMember(it)
                        }
                        m?.let { add(it) }
                    } catch (e: JSONException) {
                        e.localizedMessage
                    } catch (e: ParseException) {
                        e.localizedMessage
                    }
                }
            }
        }

        // Messages that fail to parse are skipped.
        fun parseMessages(data: JSONArray): List<IdChatMessage> {
            return buildList<IdChatMessage> {
                for (idx in 0 until data.length()) {
                    try {
                        // optJSONObject yields null for entries that are not objects, so they are
                        // skipped without throwing.
                        data.optJSONObject(idx)?.let {
                            IdChatMessage(it)
                        }?.also {
                            add(it)
                        }
                    } catch (e: JSONException) {
                        e.localizedMessage
                    } catch (e: ParseException) {
                        e.localizedMessage
                    }
                }
            }
        }
    }
}
