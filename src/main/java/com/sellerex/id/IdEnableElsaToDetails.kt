package com.sellerex.id

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Details describing an account and linked authentication methods.
 */
data class  IdEnableElsaToDetails(

    /**
     * The address of the account.
     */
    val email: String,

    /**
     * Information about the state of linking the [email] to the account.
     */
    val emailState: String? = null,

    /**
     * Authentication token used for linking the [email].
     */
    val emailAuthenticationToken: String? = null,

    /**
     * List of recovery codes.
     */
    val recoveryCodes: List<String>? = null,

    /**
     * Authentication token used for linking the [recoveryCodes].
     */
    val recoveryCodesToken: String? = null,

    /**
     * The phone of the account.
     */
    val phone: String? = null,

    /**
     * Information about the state of linking the [phone] to the account.
     */
    val phoneState: String? = null,

    /**
     * Authentication token used for linking the [phone].
     */
    val phoneAuthenticationToken: String? = null

) : Parcelable
{

    // Reads fields in exactly the order writeToParcel writes them. A null email in the parcel
    // throws IllegalStateException instead of building an object without an email.
    constructor(parcel: Parcel): this(
        parcel.readString() ?: throw IllegalStateException("Email cannot be null"),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {}

    // Optional values that are missing, JSON null or not strings are read as null
    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject): this(
        jsonObject.getString("email"),
        jsonObject.opt("emailState")?.takeUnless { it == JSONObject.NULL } as? String,
        jsonObject.opt("emailAuthenticationToken")?.takeUnless { it == JSONObject.NULL } as? String,
        jsonObject.optJSONArray("recoveryCodes")?.let { array ->
            (0 until array.length()).mapNotNull { index ->
                array.opt(index)?.takeUnless { it == JSONObject.NULL } as? String
            }
        },
        jsonObject.opt("recoveryCodesToken")?.takeUnless { it == JSONObject.NULL } as? String,
        jsonObject.opt("phone")?.takeUnless { it == JSONObject.NULL } as? String,
        jsonObject.opt("phoneState")?.takeUnless { it == JSONObject.NULL } as? String,
        jsonObject.opt("phoneAuthenticationToken")?.takeUnless { it == JSONObject.NULL } as? String
    )

    // 0 because no field holds a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // The write order is the wire format and must match the Parcel constructor one to one.
    // Reordering or inserting a field breaks reading parcels written with the old order.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(emailState)
        parcel.writeString(emailAuthenticationToken)
        // A null list is written as a null marker, so createStringArrayList gives null back rather
        // than an empty list.
        parcel.writeStringList(recoveryCodes)
        parcel.writeString(recoveryCodesToken)
        parcel.writeString(phone)
        parcel.writeString(phoneState)
        parcel.writeString(phoneAuthenticationToken)
    }

    // JSONObject.put with a null value leaves the key out, so null optional fields are absent
    // rather than JSON null.
    fun toJSONObject(): JSONObject {
        val data = JSONObject()
        data.put("email", email)
        data.put("emailState", emailState)
        data.put("emailAuthenticationToken", emailAuthenticationToken)
        // The codes are copied into a new JSONArray, so later changes to the array do not touch
        // this object.
        data.put("recoveryCodes", if (recoveryCodes != null) JSONArray(recoveryCodes) else null)
        data.put("recoveryCodesToken", recoveryCodesToken)
        data.put("phone", phone)
        data.put("phoneState", phoneState)
        data.put("phoneAuthenticationToken", phoneAuthenticationToken)

        return data
    }

    companion object CREATOR : Parcelable.Creator<IdEnableElsaToDetails> {
        override fun createFromParcel(parcel: Parcel): IdEnableElsaToDetails {
            return IdEnableElsaToDetails(parcel)
        }

        override fun newArray(size: Int): Array<IdEnableElsaToDetails?> {
            return arrayOfNulls(size)
        }

    }

}
