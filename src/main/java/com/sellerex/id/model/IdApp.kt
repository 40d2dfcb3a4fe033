/*
 * Pairs a game and an environment that join into a dash-separated app string; parse splits that
 * string back, and the parcel holds both fields in order.
 */
package com.sellerex.id.model

import android.os.Parcel
import android.os.Parcelable
import com.sellerex.id.util.KParcelable

data class IdApp(val game: String, val environment: String) : KParcelable {

    val app: String get() = "$game-$environment"

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(game)
        writeString(environment)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<IdApp> {
            // Reads must match the order in writeToParcel: game first, then environment.
            override fun createFromParcel(source: Parcel) = IdApp(source.readString()!!, source.readString()!!)
            override fun newArray(size: Int): Array<IdApp?> = arrayOfNulls(size)
        }

        fun parse(app: String): IdApp {
            // limit = 2 splits at the first dash only, so "g-qa-eu" gives game "g" and environment
            // "qa-eu".
            val tokens = app.split("-", limit = 2)
            return IdApp(tokens[0], tokens[1])
        }
    }
}
