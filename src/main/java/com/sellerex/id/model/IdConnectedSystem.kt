/*
 * Models one game system linked to an account and converts it between a response JSON object, a
 * flat output JSON object and an Android Parcel. The JSON constructor reads each field at the top
 * level first. For username, progress and score it falls back to a nested "account" object.
 * toJSONObject writes every non-null field at the top level, so its output parses back without
 * needing that fallback.
 */
package com.sellerex.id.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.sellerex.id.util.KParcelable
import org.json.JSONArray
import org.json.JSONObject

data class IdConnectedSystem internal constructor(
    /**
     * The name of the system (game).
     */
    val game: String,

    /**
     * In-game username.
     */
    val username: String?,

    /**
     * A list of progress entries.
     */
    val progress: List<String>?,

    /**
     * In-game score.
     */
    val score: Int?,

    /**
     * Whether the season pass is active for this game.
     */
    val seasonPassActive: Boolean?
) : KParcelable {
    /**
     * Reads fields in the order writeToParcel writes them. readValue restores the type-tagged Int
     * and Boolean, so a null score or seasonPassActive comes back as null. game is asserted
     * non-null because it is written from a non-null String.
     */
    @SuppressLint("ParcelClassLoader")
    constructor(parcel: Parcel) : this(
        game = parcel.readString()!!,
        username = parcel.readString(),
        progress = parcel.createStringArrayList(),
        score = parcel.readValue(null) as? Int,
        seasonPassActive = parcel.readValue(null) as? Boolean,

    )

    /**
     * Constructs an object from json. Values missing at the top level are looked up in "account".
     */
    internal constructor(jsonObject: JSONObject) : this(
        game = jsonObject.opt("system") as? String ?: IdApp.parse(jsonObject.getString("application")).game,

        username = jsonObject.opt("username") as? String
            ?: jsonObject.optJSONObject("account")?.opt("name") as? String,

        progress = (jsonObject.optJSONArray("progress")
            ?: jsonObject.optJSONObject("account")?.optJSONArray("progress"))
            ?.let { array ->
                (0 until array.length()).map { array.opt(it) as? String ?: "" }
            },

        score = jsonObject.opt("score") as? Int
            ?: jsonObject.optJSONObject("account")?.opt("score") as? Int,

        seasonPassActive = jsonObject.opt("seasonPassActive") as? Boolean


    )

    fun toJSONObject(): JSONObject {
        return JSONObject().apply {
            put("system", game)
            // Null fields are left out rather than written as JSON null, so reading the object
            // back through opt yields null again.
            username?.let { put("username", it) }
            progress?.let { progress ->
                put("progress", JSONArray().apply {
                    progress.forEach { put(it) }
                })
            }
            score?.let { put("score", it) }
            seasonPassActive?.let { put("seasonPassActive", it) }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(game)
        writeString(username)
        writeStringList(progress)
        writeValue(score)
        writeValue(seasonPassActive)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IdConnectedSystem> = object : Parcelable.Creator<IdConnectedSystem> {
            override fun createFromParcel(parcel: Parcel): IdConnectedSystem {
                return IdConnectedSystem(parcel)
            }

            override fun newArray(size: Int): Array<IdConnectedSystem?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Entries that are not JSON objects are skipped, so [{...}, 5, null] gives a one-element
         * list. If an object has no string "system" and no "application", getString makes the JSON
         * constructor throw JSONException.
         */
        fun parse(data: JSONArray): List<IdConnectedSystem> {
            buildList {
                (0 until data.length()).forEach { i ->
                    data.optJSONObject(i)?.let {
                        add(IdConnectedSystem(it))
                    }
                }
            }.let { return it }
        }
    }
}
