/*
 * Holds an email with remember and login-request flags, and converts them to and from both a
 * Parcel and a JSONObject. The Parcel constructor and writeToParcel must read and write the same
 * three fields in the same order, or values shift into the wrong fields.
 */
package com.sellerex.id

import android.os.Parcel
import android.os.Parcelable
import androidx.core.os.ParcelCompat
import org.json.JSONObject

data class IdLoginDetails(
  val email: String?,
  val remember: Boolean,
  val loginRequestSent: Boolean
) : Parcelable {
  constructor(parcel: Parcel) : this(
      email = parcel.readString(),
      remember = ParcelCompat.readBoolean(parcel),
      loginRequestSent = ParcelCompat.readBoolean(parcel))

  /**
   * JSON null, a missing key or a value of another type gives a null email or false flags; for
   * example "remember": "true", given as a string, yields false.
   */
  constructor(jsonObject: JSONObject) : this(
      email = jsonObject.opt("email").takeIf { it != JSONObject.NULL } as? String,
      remember = jsonObject.opt("remember").takeIf { it != JSONObject.NULL } as? Boolean
          ?: false,
      loginRequestSent = jsonObject.opt("loginRequestSent").takeIf { it != JSONObject.NULL }
          as? Boolean ?: false)

  fun toJSONObject(): JSONObject {
    return JSONObject().apply {
      // A null email makes put drop the key, which the JSON constructor reads back as null.
      put("email", email)
      put("remember", remember)
      put("loginRequestSent", loginRequestSent)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(email)
    ParcelCompat.writeBoolean(parcel, remember)
    ParcelCompat.writeBoolean(parcel, loginRequestSent)
  }

  companion object CREATOR : Parcelable.Creator<IdLoginDetails> {
    override fun createFromParcel(parcel: Parcel): IdLoginDetails {
      return IdLoginDetails(parcel)
    }

    override fun newArray(size: Int): Array<IdLoginDetails?> {
      return arrayOfNulls(size)
    }

    /**
     * Always marks the request as sent.
     */
    @JvmStatic
    fun newPendingLoginWithEmail(email: String, remember: Boolean): IdLoginDetails {
      return IdLoginDetails(
          email = email,
          remember = remember,
          loginRequestSent = true
      )
    }
  }
}
