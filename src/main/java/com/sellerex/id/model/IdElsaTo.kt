/*
 * Carries a remaining-code count and an optional recovery identifier type and value. It can be
 * built from a parcel or a JSON object and written back to either. The parcel constructor reads
 * fields in the order writeToParcel writes them.
 */
package com.sellerex.id.model

import android.os.Parcel
import android.os.Parcelable
import com.sellerex.id.util.KParcelable
import org.json.JSONException
import org.json.JSONObject

data class IdElsaTo(
  val remainingCodes: Int,
  val recoveryIdentifierType: String?,
  val recoveryIdentifierValue: String?,
): KParcelable {

  constructor(parcel: Parcel) : this(
    parcel.readInt(),
    parcel.readString(),
    parcel.readString(),
  )

  constructor(data: JSONObject) : this(
    data.opt("remainingCodes") as? Int ?: 0,
    data.optJSONObject("recoveryIdentifier")?.opt("type") as? String,
    data.optJSONObject("recoveryIdentifier")?.opt("value") as? String,
  )

  fun getRecoveryPhoneNumber(): String? =
    if (recoveryIdentifierValue == null || recoveryIdentifierType != "PHONE") null
    else recoveryIdentifierValue

  @Throws(JSONException::class)
  fun toJSONObject(): JSONObject {
    return JSONObject().apply {
      put("remainingCodes", remainingCodes)
      put("recoveryIdentifier", JSONObject().apply {
        // putOpt skips nulls, so missing fields are omitted, though the recoveryIdentifier object
        // itself is always written.
        putOpt("type", recoveryIdentifierType)
        putOpt("value", recoveryIdentifierValue)
      })
    }
  }

  override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
    writeInt(remainingCodes)
    writeString(recoveryIdentifierType)
    writeString(recoveryIdentifierValue)
  }

  companion object {
    @JvmField val CREATOR = object : Parcelable.Creator<IdElsaTo> {
      override fun createFromParcel(source: Parcel): IdElsaTo =
        IdElsaTo(source)

      override fun newArray(size: Int): Array<IdElsaTo?> =
        arrayOfNulls(size)
    }
  }
}
