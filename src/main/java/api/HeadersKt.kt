/*
 * Builds header strings for requests: a language tag from a Locale, and a user agent from the
 * library version, OS release, app name and device model.
 */
package api

import android.os.Build
import com.sellerex.id.IdConfiguration
import com.sellerex.id.SupercellId
import java.util.Locale

/**
 * Empty parts are dropped, so language en with country US gives "en-US", and with no country gives
 * "en".
 */
fun getAcceptLanguage(locale: Locale) =
    listOfNotNull(locale.language, locale.country)
            .filter { it.isNotEmpty() }.joinToString("-")

fun getUserAgent(configuration: IdConfiguration): String {
    val systemVersion = Build.VERSION.RELEASE
    val deviceModel = Build.MODEL
    val bundle = configuration.app
    val appName = bundle.app
    var userAgent = "scid/${SupercellId.versionString}"

    userAgent +=
        " (Android $systemVersion; ${appName}; $deviceModel)"


    return userAgent
}
