/*
 * Holds a partner user record and copies it across Android Parcels by hand. writeToParcel writes
 * the eight fields in constructor order, and CREATOR reads them back in that same order. Nested
 * account and partner objects travel as Parcelables, and both dates travel as nullable millisecond
 * Longs.
 */
package com.kakao.sdk.partner.user.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

// Parcelable members written by hand: no parcelize compiler plugin exists for this Maven build.
data class PartnerUser(

    //---- Default properties. ----//
    val id: Long?,
    val properties: Map<String, String>?,

    //---- Additional properties. ----//
    val kakaoAccount: PartnerAccount?,
    val groupUserToken: String?,
    val hasSignedUp: Boolean?,
    val forPartner: ForPartner?,


    val connectedAt: Date?,
    val synchedAt: Date?

) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(properties)
        // Nested objects go through writeParcelable, so they are read back with readParcelable and
        // their own class loaders.
        parcel.writeParcelable(kakaoAccount, flags)
        parcel.writeString(groupUserToken)
        parcel.writeValue(hasSignedUp)
        parcel.writeParcelable(forPartner, flags)
        // Each Date is written as its epoch millisecond Long through writeValue, so a null date
        // stays null and is rebuilt with Date(it).
        parcel.writeValue(connectedAt?.time)
        parcel.writeValue(synchedAt?.time)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PartnerUser> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): PartnerUser {
                // readValue needs a class loader to restore the boxed Long, Boolean and Map
                // values.
                val loader = PartnerUser::class.java.classLoader
                // The reads must follow the write order exactly, because a mismatch shifts every
                // later field.
                return PartnerUser(
                    parcel.readValue(loader) as Long?,
                    parcel.readValue(loader) as Map<String, String>?,
                    parcel.readParcelable(PartnerAccount::class.java.classLoader),
                    parcel.readString(),
                    parcel.readValue(loader) as Boolean?,
                    parcel.readParcelable(ForPartner::class.java.classLoader),
                    (parcel.readValue(loader) as Long?)?.let { Date(it) },
                    (parcel.readValue(loader) as Long?)?.let { Date(it) }
                )
            }

            override fun newArray(size: Int): Array<PartnerUser?> = arrayOfNulls(size)
        }
    }
}
