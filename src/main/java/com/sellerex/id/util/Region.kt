/*
 * Holds a region's name, code and numeric country code, parcels them in a fixed order, and derives
 * a one-letter index from the name for grouping.
 */
package com.sellerex.id.util

import android.os.Parcel
import android.os.Parcelable
import com.sellerex.id.SupercellId
import java.text.Normalizer

internal data class Region (val name: String,
                          val code: String,
                          val countryCode: Int) : KParcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Region> = object : Parcelable.Creator<Region> {
            override fun createFromParcel(source: Parcel): Region = Region(source)
            override fun newArray(size: Int): Array<Region?> = arrayOfNulls(size)
        }

        internal const val usCode = "us"
    }

    public val index: String
        get() {
            val index = name.substring(0, 1)

            // Requires a non-empty name. For fi, sv, da and no the first letter is kept as is.
            // Otherwise NFD splits, for example, É into E plus a combining accent, and only E is
            // kept.
            if (SupercellId.sharedServices.configuration.language in listOf("fi", "sv", "da", "no")) {
                return index
            } else {
                return Normalizer
                        .normalize(index, Normalizer.Form.NFD)
                        .substring(0, 1)
            }
        }

    /**
     * Reads fields in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.name)
        dest.writeString(this.code)
        dest.writeInt(this.countryCode)
    }
}
