/*
 * Carries an email, its state and an optional authentication token, and converts them to and from
 * an Android Parcel and a JSON object. The Parcel constructor must read fields in the order
 * writeToParcel writes them, and the platform rebuilds instances through CREATOR.
 */
package com.sellerex.id

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

data class IdGalreVoDetails(
        val email: String,
        val emailState: String? = null,
        val emailAuthenticationToken: String? = null
) : Parcelable {
    /**
     * Reads in the order writeToParcel writes; email must be present, or this
     * throws.
     */
    constructor(parcel: Parcel) : this(
            email = parcel.readString() ?: throw IllegalStateException("Email cannot be null"),
            emailState = parcel.readString(),
            emailAuthenticationToken = parcel.readString()
    )

    /**
     * getString throws JSONException when email or emailState is missing, so both are required
     * here; the token is optional, and a non-string value becomes null.
     */
    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject) : this(
            email = jsonObject.getString("email"),
            emailState = jsonObject.getString("emailState"),
            emailAuthenticationToken = jsonObject.opt("emailAuthenticationToken") as? String
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(emailState)
        parcel.writeString(emailAuthenticationToken)
    }

    override fun describeContents(): Int = 0

    /**
     * org.json's put removes a key when its value is null, so null fields are left out of the
     * result.
     */
    fun toJSONObject(): JSONObject {
        val json = JSONObject().apply {
            put("email", email)
            put("emailState", emailState)
            put("emailAuthenticationToken", emailAuthenticationToken)
        }

        return json
    }

    companion object CREATOR : Parcelable.Creator<IdGalreVoDetails> {
        override fun createFromParcel(parcel: Parcel): IdGalreVoDetails = IdGalreVoDetails(parcel)

        override fun newArray(size: Int): Array<IdGalreVoDetails?> = arrayOfNulls(size)
    }
}
