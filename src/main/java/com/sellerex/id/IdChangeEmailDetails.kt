/*
 * Holds the current and pending email addresses, their states and their authentication tokens for
 * an email change, and carries them through JSON or a Parcel. The JSON constructor and
 * toJSONObject use the same six keys. The Parcel constructor reads strings in the order
 * writeToParcel writes them, so both paths restore an equal object.
 */
package com.sellerex.id

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class IdChangeEmailDetails(
    val currentEmail: String,
    val currentEmailState: String,
    val currentEmailAuthenticationToken: String? = null,
    val futureEmail: String? = null,
    val futureEmailState: String? = null,
    val futureEmailAuthenticationToken: String? = null
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<IdChangeEmailDetails> {
        override fun newArray(size: Int) = arrayOfNulls<IdChangeEmailDetails>(size)

        override fun createFromParcel(parcel: Parcel) = IdChangeEmailDetails(parcel)
    }

    /**
     * getString makes currentEmail and currentEmailState required and throws JSONException when
     * either is absent. The other four fields become null when they are missing or are not
     * strings.
     */
    constructor(jsonObject: JSONObject) : this(
        jsonObject.getString("currentEmail"),
        jsonObject.getString("currentEmailState"),
        jsonObject.opt("currentEmailAuthenticationToken") as? String,
        jsonObject.opt("futureEmail") as? String,
        jsonObject.opt("futureEmailState") as? String,
        jsonObject.opt("futureEmailAuthenticationToken") as? String
    )

    /**
     * The first two strings must be present. A null in either position throws
     * IllegalStateException instead of building an object with a null non-nullable field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: throw IllegalStateException("Current email cannot be null"),
        parcel.readString() ?: throw IllegalStateException("Current email state cannot be null"),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Putting a null value removes the key from an org.json object, so absent optional fields are
     * left out. They come back as null through the JSON constructor.
     */
    fun toJSONObject(): JSONObject {
        return JSONObject().apply {
            put("currentEmail", currentEmail)
            put("currentEmailState", currentEmailState)
            put("currentEmailAuthenticationToken", currentEmailAuthenticationToken)
            put("futureEmail", futureEmail)
            put("futureEmailState", futureEmailState)
            put("futureEmailAuthenticationToken", futureEmailAuthenticationToken)
        }
    }

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.apply {
            writeString(currentEmail)
            writeString(currentEmailState)
            writeString(currentEmailAuthenticationToken)
            writeString(futureEmail)
            writeString(futureEmailState)
            writeString(futureEmailAuthenticationToken)
        }
    }
}
