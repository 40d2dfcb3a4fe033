/*
 * Represents one signed-in account and converts it between JSON, Parcel and Kotlin values. parse
 * turns a JSON array into accounts by passing each element to the JSONObject constructor.
 * toJsonObject writes back the same keys, so an account survives a JSON round trip. The Parcel
 * constructor must read the six fields in the order writeToParcel writes them, and CREATOR hands
 * Parcel input to that constructor.
 */
package com.sellerex.id

import android.os.Parcel
import android.os.Parcelable
import com.sellerex.id.model.AccountId
import com.sellerex.id.util.KParcelable
import androidx.core.os.ParcelCompat
import whitelist.nullIfEmpty
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

data class IdAccount(
        val supercellId: String,
        val email: String?,
        val appAccount: String?,
        val scidToken: String,
        val error: String? = null,
        val rememberMe: Boolean = false
) : KParcelable {

    /**
     * A null supercellId or scidToken in the parcel throws at the !! reads rather than producing
     * an account with a null non-nullable field.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString(),
            ParcelCompat.readBoolean(parcel)
    )

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IdAccount> = object : Parcelable.Creator<IdAccount> {
            override fun createFromParcel(source: Parcel): IdAccount = IdAccount(source)
            override fun newArray(size: Int): Array<out IdAccount?> = arrayOfNulls(size)
        }

        // Elements that are not JSON objects, or whose construction throws JSONException, are
        // skipped rather than failing the whole parse. For a three-element array whose second item
        // is a number and whose third lacks "scid", the result holds one account.
        fun parse(data: JSONArray): MutableList<IdAccount> {
            val accounts = mutableListOf<IdAccount>()

            for (i in (0 until data.length())) {
                val account: IdAccount? = try {
                    data.optJSONObject(i)?.let { IdAccount(it) }
                } catch (e: JSONException) {
                    e.localizedMessage
                    null
                }

                if (account != null) accounts += account
            }

            return accounts
        }
    }

    /**
     * Only "scid" is required. A missing or non-string appAccount falls back to "playerId", a
     * missing scidToken becomes "", and a missing or non-boolean rememberMe becomes false.
     */
    constructor(jsonObject: JSONObject) : this(
            jsonObject.getString("scid"),
            jsonObject.opt("email") as? String,
            jsonObject.opt("appAccount") as? String ?: jsonObject.opt("playerId") as? String,
            jsonObject.opt("scidToken") as? String ?: "",
            jsonObject.opt("error") as? String,
            jsonObject.opt("rememberMe") as? Boolean ?: false
    )

    internal val accountId: AccountId
        get() = AccountId(supercellId)

    /**
     * Only email, appAccount and error pass through nullIfEmpty; supercellId, scidToken and
     * rememberMe are copied unchanged.
     */
    fun copyWithEmptyStringsAsNulls(): IdAccount {
        return this.copy(
                email = email.nullIfEmpty(),
                appAccount = appAccount.nullIfEmpty(),
                error = error.nullIfEmpty()
        )
    }

    /**
     * Null email, appAccount and error are omitted rather than written as JSON null, so the
     * JSONObject constructor reads them back as null.
     */
    fun toJsonObject(): JSONObject {
        val json = JSONObject()

        json.put("scid", supercellId)
        email?.let { json.put("email", email) }
        appAccount?.let { json.put("appAccount", appAccount) }
        json.put("scidToken", scidToken)
        error?.let { json.put("error", error) }
        json.put("rememberMe", rememberMe)

        return json
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(supercellId)
        dest.writeString(email)
        dest.writeString(appAccount)
        dest.writeString(scidToken)
        dest.writeString(error)
        ParcelCompat.writeBoolean(dest, rememberMe)
    }
}
