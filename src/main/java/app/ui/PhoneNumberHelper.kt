/*
 * Wraps libphonenumber for the sign-in phone flow. It picks a default region, parses, validates
 * and formats numbers, and limits regions to the SMS regions in remote configuration.
 */
package app.ui

import android.content.Context
import android.telephony.TelephonyManager
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import com.sellerex.id.SupercellId
import java.util.Locale

object PhoneNumberHelper
{
    // Returns null without a context, a telephony service or a SIM country. A region outside
    // getRegions() also gives null.
    fun currentRegion(context: Context?): String? {
        val simRegion = (context
            ?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
            ?.simCountryIso
            ?.uppercase(Locale.ENGLISH)
            ?: return null

        // Without a SIM country the device locale decides
        return if (simRegion.isNotEmpty()) {
            getRegions().filter { it == simRegion }.firstOrNull()
        } else {
            getRegions().filter { it == Locale.getDefault().country }.firstOrNull()
        }
    }

    fun formatEAN(number: PhoneNumber) =
        PhoneNumberUtil.getInstance().format(number, PhoneNumberUtil.PhoneNumberFormat.E164)

    // "ZZ" is libphonenumber's unknown region, so only numbers in international form with a
    // leading "+" parse. Any other input comes back as it was given.
    fun formatPhoneNumber(number: String) =
        try {
            PhoneNumberUtil
                .getInstance()
                .parse(number, "ZZ")
                .let {
                    // Wrapped in left-to-right embedding marks
                    "\u202a" + PhoneNumberUtil
                        .getInstance()
                        .format(it, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL) + "\u202c"
                }
        } catch (exception: NumberParseException) {
            number
        }

    // Removes the leading "+<country code> " from the international form and returns an empty
    // string for null.
    fun formatPhoneNumberWithoutCountryCode(number: PhoneNumber?) =
        if (number == null) {
            ""
        } else {
            PhoneNumberUtil
                .getInstance()
                .format(number, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
                .removePrefix("+${number.countryCode} ")
        }

    fun getRegionCode(number: PhoneNumber?) =
        number?.let { PhoneNumberUtil.getInstance().getRegionCodeForNumber(it) }

    // Keeps only the configured regions that libphonenumber supports. An absent or empty
    // configuration gives an empty list, which makes hasSupportedRegionCode false for every
    // number.
    fun getRegions() =
        SupercellId.getRemoteConfigurationListOfStrings(RemoteConfigKey.SMS_REGIONS)?.let {
            if (it.isEmpty()) {
                listOf()
            } else {
                PhoneNumberUtil.getInstance().supportedRegions.intersect(it).toList()
            }
        } ?: listOf()

    fun hasSupportedRegionCode(number: PhoneNumber?): Boolean {
        val numberRegionCode = getRegionCode(number) ?: return false
        return getRegions().contains(numberRegionCode)
    }

    fun isValidNumber(number: PhoneNumber?) =
        number?.let { PhoneNumberUtil.getInstance().isValidNumber(it) }
            ?: false

    fun parsePhoneNumber(phoneNumber: String, regionCode: String) =
        try {
            PhoneNumberUtil.getInstance().parseAndKeepRawInput(phoneNumber, regionCode)
        } catch (exception: NumberParseException) {
            null
        }

    // The number counts as worth sending when its national significant number has four or more
    // digits, for example "1234" but not "123".
    fun shouldSendToBackendWhenNotValid(number: PhoneNumber) =
        PhoneNumberUtil.getInstance().getNationalSignificantNumber(number).length > 3
}
