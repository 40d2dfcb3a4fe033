/*
 * Describes a system entry with a name, a new flag, optional links and an optional IdSeason,
 * readable from and writable to JSON objects and Parcels. The JSON constructor tolerates missing
 * or wrongly typed optional fields, and toJSONObject leaves null fields out, so absent values stay
 * absent after a round trip. parse turns a JSON array into a list of entries. The two computed
 * names look up strings under a key built from name on each access.
 */
package com.sellerex.id.model

import android.os.Parcel
import android.os.Parcelable
import com.sellerex.id.SupercellId
import com.sellerex.id.util.KParcelable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import androidx.core.os.ParcelCompat

data class IdSystem(
    val name: String,
    val isNew: Boolean,
    val appStoreLink: String?,
    val deepLink: String?,
    val seasonPassDeepLink: String?,
    val season: IdSeason?
) : KParcelable {

    // English game name, falling back to the system name
    val analyticsName: String
        get() = SupercellId.sharedServices.localAssets.instantDefaultEnglishString("game_name_$name") ?: name

    // Localized game name, empty when missing
    val comparableName: String
        get() = SupercellId.sharedServices.localAssets.instantString("game_name_$name") ?: ""

    internal constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        ParcelCompat.readBoolean(parcel),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(IdSeason::class.java.classLoader)
    )

    @Throws(JSONException::class)
    constructor(data: JSONObject) : this(
        name = data.getString("system"),
        isNew = data.opt("new") as? Boolean ?: false,
        appStoreLink = data.optJSONObject("appStoreLinks")?.let { it.opt("android") as? String },
        deepLink = data.opt("deeplink") as? String,
        seasonPassDeepLink = data.opt("seasonPassDeeplink") as? String,
        season = data.optJSONObject("season")?.let(::IdSeason)
    )

    @Throws(JSONException::class)
    fun toJSONObject(): JSONObject = JSONObject().apply {
        put("system", name)
        put("new", isNew)
        appStoreLink?.let {
            val appStoreLinks = JSONObject()
            appStoreLinks.put("android", it)
            put("appStoreLinks", appStoreLinks)
        }
        // putOpt skips null values, so missing links produce no key instead of a JSON null.
        putOpt("deeplink", deepLink)
        putOpt("seasonPassDeeplink", seasonPassDeepLink)
        putOpt("season", season?.toJSONObject())
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        ParcelCompat.writeBoolean(dest, isNew)
        dest.writeString(appStoreLink)
        dest.writeString(deepLink)
        dest.writeString(seasonPassDeepLink)
        dest.writeParcelable(season, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IdSystem> {
            override fun createFromParcel(source: Parcel) = IdSystem(source)
            override fun newArray(size: Int) = kotlin.arrayOfNulls<IdSystem>(size)
        }

        @Throws(JSONException::class)
        fun parse(data: JSONArray): List<IdSystem> {
            return (0 until data.length()).mapNotNull {
                // Array elements that are not objects are skipped. An object without "system",
                // though, throws JSONException from the constructor and aborts the whole list.
                data.optJSONObject(it)?.let(::IdSystem)
            }
        }
    }
}
