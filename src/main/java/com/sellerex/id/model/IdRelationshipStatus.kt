/*
 * Represents this account's relationship with another account: strangers, or one of three
 * acquaintance states that each carry a timestamp. Both the Parcel form and the JSON form identify
 * the state by the name of a RelationshipKind constant, matched after upper-casing. Acquaintance
 * states also carry the timestamp as milliseconds.
 */
package com.sellerex.id.model

import android.os.Parcel
import android.os.ParcelFormatException
import android.os.Parcelable
import app.profile2.RelationshipKind
import com.sellerex.id.util.KParcelable
import org.json.JSONException
import org.json.JSONObject
import java.util.Date
import java.util.Locale

/**
 * Relationship status with another account.
 */
sealed class IdRelationshipStatus : KParcelable {

    object Strangers : IdRelationshipStatus()

    sealed class Acquaintance(val timestamp: Date) : IdRelationshipStatus() {

        /**
         * A request has been sent.
         */
        class RequestSent(timestamp: Date) : Acquaintance(timestamp)

        /**
         * A request has been received.
         */
        class RequestReceived(timestamp: Date) : Acquaintance(timestamp)

        class Friends(timestamp: Date) : Acquaintance(timestamp)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Finds the RelationshipKind whose klass equals this instance's runtime class. first
        // throws NoSuchElementException if none matches. The Long written next is read back only
        // for the three acquaintance kinds, so writer and reader must agree on that split.
        val type = RelationshipKind.values().first { it.klass == javaClass }
        dest.writeString(type.name)
        // Acquaintances also carry their timestamp
        if (this is Acquaintance) {
            dest.writeLong(timestamp.time)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IdRelationshipStatus> = object : Parcelable.Creator<IdRelationshipStatus> {
            override fun createFromParcel(parcel: Parcel): IdRelationshipStatus {
                // Locale.ENGLISH keeps upper-casing independent of the device locale, which could
                // otherwise turn "i" into a dotted capital and break valueOf. An unknown name
                // makes valueOf throw IllegalArgumentException, while a null string reaches the
                // else branch.
                return when (parcel.readString()?.uppercase(Locale.ENGLISH)?.let { RelationshipKind.valueOf(it) }) {
                    RelationshipKind.STRANGER -> Strangers
                    RelationshipKind.REQUEST_SENT -> Acquaintance.RequestSent(Date(parcel.readLong()))
                    RelationshipKind.REQUEST_RECEIVED -> Acquaintance.RequestReceived(Date(parcel.readLong()))
                    RelationshipKind.FRIEND -> Acquaintance.Friends(Date(parcel.readLong()))
                    else -> throw ParcelFormatException("Invalid parcel")
                }
            }

            override fun newArray(size: Int): Array<IdRelationshipStatus?> {
                return arrayOfNulls(size)
            }
        }

        fun parseJson(jsonObject: JSONObject): IdRelationshipStatus {
            val rawTimestamp = jsonObject.opt("timestamp")
            // org.json gives a whole number as Integer or Long depending on its size, e.g.
            // 5000000000 is a Long, so both types are accepted. A string or fractional value
            // becomes null, which only Strangers tolerates. The three acquaintance kinds throw
            // JSONException on it.
            val timestamp: Date? = when (rawTimestamp) {
                is Long -> Date(rawTimestamp)
                is Int -> Date(rawTimestamp.toLong())
                else -> null
            }
            val type = jsonObject.getString("status")
                .uppercase(Locale.ENGLISH).let { RelationshipKind.valueOf(it) }

            return when (type) {
                RelationshipKind.STRANGER -> Strangers
                RelationshipKind.REQUEST_SENT -> Acquaintance.RequestSent(
                    timestamp ?: throw JSONException("Invalid JSON"))
                RelationshipKind.REQUEST_RECEIVED -> Acquaintance.RequestReceived(
                    timestamp ?: throw JSONException("Invalid JSON"))
                RelationshipKind.FRIEND -> Acquaintance.Friends(
                    timestamp ?: throw JSONException("Invalid JSON"))
            }
        }
    }
}
