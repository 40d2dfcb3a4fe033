/*
 * Turns error strings, in-game keys and exceptions into localization keys for an error dialog's
 * title, text and button, and passes them between Android components as a Parcelable. The parse
 * and fromIngameKey paths check local assets for a heading string. When that string is missing
 * they fall back to the generic keys but keep the requested key in ingameKey. Server errors use
 * shared server keys plus an error_code replacement. Reading from and writing to a parcel must use
 * the same field order.
 */
package com.sellerex.id.util

import android.os.Parcel
import android.os.Parcelable
import api.ApiException
import api.HttpException
import com.sellerex.id.SupercellId

data class NormalizedError(
        val titleKey: String,
        val textKey: String,
        val buttonKey: String,
        val textReplacement: Pair<String, String>?,
        val ingameKey: String
) : KParcelable {

    /**
     * Reads fields in the order writeToParcel writes them. Both replacement strings are always
     * read so later fields stay aligned, and textReplacement becomes null unless both are
     * non-null.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString().let { key ->
                parcel.readString().takeIf { value ->
                    key != null && value != null
                }?.let { value ->
                    key!! to value
                }
            },
            parcel.readString()!!)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.titleKey)
        dest.writeString(this.textKey)
        dest.writeString(this.buttonKey)
        // A null textReplacement writes two nulls, which the parcel constructor turns back into
        // null.
        dest.writeString(this.textReplacement?.first)
        dest.writeString(this.textReplacement?.second)
        dest.writeString(this.ingameKey)
    }

    companion object {
        fun parse(error: String): NormalizedError {
            // Blank input becomes generic, and this key is the one tracked and stored as
            // ingameKey.
            val normalizedIngameKey = if(error.isBlank()) "generic" else error

            SupercellId.sharedServices.analytics.trackEvent("Error", normalizedIngameKey)

            // If api_error_timeout_heading has no local string, the generic keys are used but
            // ingameKey stays timeout.
            val safeIngameKey = if (SupercellId.sharedServices.localAssets.instantString("api_error_${normalizedIngameKey}_heading") == null) "generic" else normalizedIngameKey
            return NormalizedError(
                    titleKey = "api_error_${safeIngameKey}_heading",
                    textKey = "api_error_${safeIngameKey}_description",
                    buttonKey = "api_error_${safeIngameKey}_btn",
                    textReplacement = null,
                    ingameKey = normalizedIngameKey)
        }

        private val serverCodePattern = Regex("^server_([0-9]+)\$")
        fun fromIngameKey(ingameKey: String): NormalizedError {
            return if (serverCodePattern.matches(ingameKey)) {
                // Keeps only the digits: server_503 gives 503, used as the error_code replacement.
                val errorCode = serverCodePattern.replace(ingameKey, "$1")
                NormalizedError(
                        titleKey = "api_error_server_heading",
                        textKey = "api_error_server_description",
                        buttonKey = "api_error_server_btn",
                        textReplacement = ("error_code" to errorCode),
                        ingameKey = ingameKey)
            } else {
                val safeIngameKey = if (SupercellId.sharedServices.localAssets.instantString("api_error_${ingameKey}_heading") == null) "generic" else ingameKey
                NormalizedError(
                        titleKey = "api_error_${safeIngameKey}_heading",
                        textKey = "api_error_${safeIngameKey}_description",
                        buttonKey = "api_error_${safeIngameKey}_btn",
                        textReplacement = null,
                        ingameKey = ingameKey)
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<NormalizedError> = object : Parcelable.Creator<NormalizedError> {
            override fun createFromParcel(source: Parcel): NormalizedError = NormalizedError(source)
            override fun newArray(size: Int): Array<NormalizedError?> = arrayOfNulls(size)
        }

        /**
         * An HttpException with code 404 yields the server keys, error_code 404 and ingameKey
         * server_404, and records no analytics event. Any other non-ApiException goes through
         * parse as generic.
         */
        fun from(exception: Exception): NormalizedError = when (exception) {
            is HttpException -> NormalizedError(
                    titleKey = "api_error_server_heading",
                    textKey = "api_error_server_description",
                    buttonKey = "api_error_server_btn",
                    textReplacement = ("error_code" to exception.responseCode.toString()),
                    ingameKey = "server_${exception.responseCode}")
            is ApiException -> parse(exception.error)
            else -> parse("generic")
        }
    }

}
