/*
 * Holds an email and a marketing-consent flag for a registration, and converts them to and from a
 * Parcel and a JSONObject. The Parcel constructor must read the fields in the order writeToParcel
 * writes them, and the JSON constructor reads the same keys that toJSONObject writes.
 */
package com.sellerex.id

import android.os.Parcel
import android.os.Parcelable
import androidx.core.os.ParcelCompat
import org.json.JSONObject

data class IdPendingRegistration(
  val email: String?,
  val acceptMarketing: Boolean
) : Parcelable {
  constructor(parcel: Parcel) : this(
      email = parcel.readString(),
      acceptMarketing = ParcelCompat.readBoolean(parcel))

  /**
   * A missing key, JSON null or a value of the wrong type gives a null email or false; for
   * example, a numeric 1 for acceptMarketing becomes false.
   */
  constructor(jsonObject: JSONObject) : this(
      email = jsonObject.opt("email").takeIf { it != JSONObject.NULL } as? String,
      acceptMarketing = jsonObject.opt("acceptMarketing").takeIf { it != JSONObject.NULL }
          as? Boolean ?: false
  )

  fun toJSONObject(): JSONObject {
    return JSONObject().apply {
      // A null email makes put drop the key, so a round trip still yields null.
      put("email", email)
      put("acceptMarketing", acceptMarketing)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(email)
    ParcelCompat.writeBoolean(parcel, acceptMarketing)
  }

  companion object CREATOR : Parcelable.Creator<IdPendingRegistration> {
    override fun createFromParcel(parcel: Parcel): IdPendingRegistration {
      return IdPendingRegistration(parcel)
    }

    override fun newArray(size: Int): Array<IdPendingRegistration?> {
      return arrayOfNulls(size)
    }

    @JvmStatic
    fun initWithEmail(email: String, acceptMarketing: Boolean): IdPendingRegistration {
      return IdPendingRegistration(
          email = email,
          acceptMarketing = acceptMarketing
      )
    }
  }
}
