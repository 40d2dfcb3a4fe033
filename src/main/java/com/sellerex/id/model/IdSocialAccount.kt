/*
 * Models an account as one of two cases: a Scid wrapping an AccountId, or an AppAccount wrapping
 * an IdAppAccount. It can be built from JSON, from a protocol message or from a Parcel. The base
 * class exposes both cases as nullable properties, and the Parcel form writes both slots in a
 * fixed order. CREATOR then picks the case from whichever slot is non-null. Parsing a protocol
 * message returns null instead of throwing when fields are empty or IdApp.parse yields null.
 */
package com.sellerex.id.model

import android.os.BadParcelableException
import android.os.Parcel
import android.os.Parcelable
import com.sellerex.id.util.KParcelable
import com.sellerex.websocket.proxy.protocol.common.IdSocialAccount.IdCase
import com.sellerex.websocket.proxy.protocol.common.IdSocialAccount as IdSocialAccountPb
import org.json.JSONObject

sealed class IdSocialAccount : KParcelable {
    data class Scid(override val scid: AccountId): IdSocialAccount()
    data class AppAccount(override val appAccount: IdAppAccount): IdSocialAccount()

    /**
     * Each subclass overrides only its own property, so the other one stays null. The tag getter
     * and writeToParcel rely on this.
     */
    open val scid: AccountId? get() { return null }
    open val appAccount: IdAppAccount? get() { return null }

    val tag: String get() {
        return when(this) {
            is Scid -> {
                scid.tag
            }
            is AppAccount -> {
                appAccount.account
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes the scid slot first and the appAccount slot second, so one slot is always written
        // as null. createFromParcel reads them back in the same order.
        dest.writeParcelable(scid, flags)
        dest.writeParcelable(appAccount, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IdSocialAccount> {
            override fun createFromParcel(source: Parcel): IdSocialAccount {
                val scid = source.readParcelable<AccountId>(AccountId::class.java.classLoader)
                val appAccount = source.readParcelable<IdAppAccount>(IdAppAccount::class.java.classLoader)

                return when {
                    // Scid is checked first, so a parcel with both slots filled becomes a Scid.
                    scid != null -> {
                        Scid(scid)
                    }
                    appAccount != null -> {
                        AppAccount(appAccount)
                    }
                    else -> {
                        // Reached when both slots are null, which fits neither case.
                        throw BadParcelableException("Could not create IdSocialAccount")
                    }
                }
            }

            override fun newArray(size: Int): Array<IdSocialAccount?> {
                return kotlin.arrayOfNulls(size)
            }
        }

        fun parse(data: JSONObject): IdSocialAccount {
            // A JSON null or a non-string value both give null here. For example, {"scid": 123}
            // falls through to the app-account branch.
            val scid = data.opt("scid").takeUnless { it == JSONObject.NULL } as? String
            scid?.let {
                return Scid(AccountId(it))
            } ?: run {
                // Any object without a string scid goes to IdAppAccount.parse, so that method
                // decides what happens when its fields are missing.
                return AppAccount(IdAppAccount.parse(data))
            }
        }

        fun parse(message: IdSocialAccountPb): IdSocialAccount? {
            // An unset or unknown id case falls to else and yields null.
            when (message.idCase) {
                IdCase.ACCOUNT -> {
                    // An empty account string gives null rather than a Scid with an empty id.
                    return message.account.account.takeIf(String::isNotEmpty)
                        ?.let(::AccountId)
                        ?.let(IdSocialAccount::Scid)
                }
                IdCase.APP_ACCOUNT -> {
                    return message.appAccount
                        .takeIf { it.account.isNotEmpty() && it.app.isNotEmpty() }
                        ?.run { IdAppAccount(account, IdApp.parse(app) ?: return null) }
                        ?.let(IdSocialAccount::AppAccount)
                }
                else -> return null
            }
        }
    }
}
