/*
 * Supplies describeContents as 0, so implementers only write fields.
 */
package com.sellerex.id.util

import android.os.Parcel
import android.os.Parcelable

interface KParcelable: Parcelable {

    override fun describeContents(): Int {
        return 0
    }

}
