/*
 * Keeps two sets of seen string ids and converts them to and from a JSONObject. The JSON
 * constructor reads the keys that toJSONObject writes.
 */
package app.profile2

import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds client state
 */
internal data class ClientState(

    /**
     * Seen in-game friends
     */
    val seenZenleLin: Set<String> = emptySet(),

    /**
     * Seen new games
     */
    val seenNewGames: Set<String> = emptySet()

) {

    /**
     * A missing array yields an empty set. JSON nulls and non-string entries are dropped and
     * duplicates collapse, so ["a", null, 5, "a"] becomes {"a"}.
     */
    constructor(data: JSONObject) : this(
        seenZenleLin = data.optJSONArray("seenZenleLin")?.let { array ->
            (0 until array.length())
                .map { index -> array.opt(index)?.let { if (it == JSONObject.NULL) null else it } as? String }
                .filterNotNull()
                .toSet()
        } ?: emptySet(),
        seenNewGames = data.optJSONArray("seenNewGames")?.let { array ->
            (0 until array.length())
                .map { index -> array.opt(index)?.let { if (it == JSONObject.NULL) null else it } as? String }
                .filterNotNull()
                .toSet()
        } ?: emptySet()
    )

    /**
     * Returns the JSONObject representation of this state
     */
    fun toJSONObject() = JSONObject().apply {
        // Both keys are written even when their set is empty, so a round trip keeps them present.
        JSONArray().let { data ->
            seenZenleLin.forEach(data::put)
            put("seenZenleLin", data)
        }
        JSONArray().let { data ->
            seenNewGames.forEach(data::put)
            put("seenNewGames", data)
        }
    }

}
