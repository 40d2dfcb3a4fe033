/*
 * Holds a start and end instant and converts them to and from JSON, as millisecond values under
 * startTime and endTime, and to and from a Parcel, as two longs written in start-then-end order.
 */
package com.sellerex.id.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.sellerex.id.util.KParcelable
import org.json.JSONException
import org.json.JSONObject
import java.util.Date

data class IdSeason(
    val start: Date,
    val end: Date,
) : KParcelable {
    @SuppressLint("ParcelClassLoader")
    constructor(parcel: Parcel) : this(Date(parcel.readLong()), Date(parcel.readLong()))

    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject) : this(
        start = Date(jsonObject.getLong("startTime")),
        end = Date(jsonObject.getLong("endTime"))
    )

    @Throws(JSONException::class)
    fun toJSONObject(): JSONObject = JSONObject().apply {
        put("startTime", start.time)
        put("endTime", end.time)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(start.time)
        dest.writeLong(end.time)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IdSeason> {
            override fun createFromParcel(source: Parcel): IdSeason {
                return IdSeason(source)
            }

            override fun newArray(size: Int): Array<IdSeason?> {
                return kotlin.arrayOfNulls(size)
            }
        }
    }
}
