/*
 * Pairs an account with an IdApp as "game-environment:account" text, which parses back. It also
 * builds from a JSON object with "app" and "appAccount" keys and parcels the IdApp nested inside
 * it.
 */
package com.sellerex.id.model

import android.os.Parcel
import android.os.Parcelable
import com.sellerex.id.util.KParcelable
import org.json.JSONObject

data class IdAppAccount(val account: String, val app: IdApp) : KParcelable {
    val appAndAppAccount: String get() = "${app.app}:$account"

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(account)
        // createFromParcel reads this nested value back after the account string, using IdApp's
        // class loader.
        writeParcelable(app, flags)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<IdAppAccount> {
            override fun createFromParcel(source: Parcel): IdAppAccount =
                IdAppAccount(source.readString()!!, source.readParcelable(IdApp::class.java.classLoader)!!)
            override fun newArray(size: Int): Array<IdAppAccount?> = arrayOfNulls(size)
        }

        fun parse(appAndAppAccount: String): IdAppAccount {
            // Splits at the first colon only: "g-qa:acct:1" gives app "g-qa" and account "acct:1";
            // input without a colon throws on tokens[1].
            val tokens = appAndAppAccount.split(":", limit = 2)
            return IdAppAccount(tokens[1], IdApp.parse(tokens[0]))
        }

        fun parse(jsonObject: JSONObject): IdAppAccount {
            // getString throws JSONException when a key is absent.
            val account = jsonObject.getString("appAccount")
            val appString = jsonObject.getString("app")
            val app = IdApp.parse(appString)

            return IdAppAccount(account, app)
        }
    }
}
