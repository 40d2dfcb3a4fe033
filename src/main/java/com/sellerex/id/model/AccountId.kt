/*
 * Wraps one scid string as a parcelable value whose parcel form holds only that string, and
 * derives a tag from it.
 */
package com.sellerex.id.model

import android.os.Parcel
import android.os.Parcelable
import app.ui.IdCodeFormatter
import com.sellerex.id.util.KParcelable

data class AccountId(val scid: String) : KParcelable {
    /**
     * Recomputed on every read; a null result from the formatter becomes an empty string.
     */
    val tag: String get() = IdCodeFormatter.toCode(scid).orEmpty()

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(scid)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<AccountId> {
            override fun createFromParcel(source: Parcel): AccountId =
                AccountId(source.readString()!!)

            override fun newArray(size: Int): Array<AccountId?> =
                arrayOfNulls(size)
        }
    }
}
