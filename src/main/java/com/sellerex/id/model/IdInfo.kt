/*
 * Holds the systems a user can connect and the names of the systems already connected. It is read
 * from a JSON object, written back in the same JSON shape and passed through an Android Parcel.
 * Connected systems arrive as objects carrying a "system" string, and only that string is kept.
 */
package com.sellerex.id.model

import android.os.Parcel
import android.os.Parcelable
import com.sellerex.id.util.KParcelable
import org.json.JSONArray
import org.json.JSONObject

/**
 * A model of the available and connected systems.
 */
data class IdInfo internal constructor(
    /**
     * Available systems.
     */
    val availableSystems: List<IdSystem>,

    /**
     * Connected system names.
     */
    val connectedSystems: List<String>
) : KParcelable {

    /**
     * Reads the typed list and then the string list, matching writeToParcel's order. Both are
     * asserted non-null because writeToParcel writes non-null lists.
     */
    constructor(parcel: Parcel) : this(
        availableSystems = parcel.createTypedArrayList(IdSystem.CREATOR)!!,
        connectedSystems = parcel.createStringArrayList()!!
    )

    /**
     * Constructs an object from json.
     */
    constructor(data: JSONObject) : this(
        availableSystems = data.optJSONArray("availableSystems")?.let { systems ->
            buildList {
                (0 until systems.length()).forEach { i ->
                    systems.optJSONObject(i)?.let { system -> add(IdSystem(system)) }
                }
            }
        } ?: emptyList(),
        connectedSystems = data.optJSONArray("connectedSystems")?.let { systems ->
            buildList {
                (0 until systems.length()).forEach { i ->
                    systems.optJSONObject(i)?.let { system ->
                        (system.opt("system") as? String)?.let { add(it) }
                    }
                }
            }
        } ?: emptyList()
    )

    fun toJSONObject(): JSONObject {
        return JSONObject().apply {
            put("availableSystems", JSONArray().apply {
                availableSystems.forEach { put(it.toJSONObject()) }
            })
            // Each name becomes {"system": name}, the shape the JSON constructor reads back. On
            // input, a missing array gives an empty list, and entries that are not objects or lack
            // a string "system" are dropped.
            put("connectedSystems", JSONArray().apply {
                connectedSystems.forEach {
                    put(JSONObject().apply { put("system", it) })
                }
            })
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(availableSystems)
        dest.writeStringList(connectedSystems)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IdInfo> = object : Parcelable.Creator<IdInfo> {
            override fun createFromParcel(source: Parcel): IdInfo {
                return IdInfo(source)
            }

            override fun newArray(size: Int): Array<IdInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
