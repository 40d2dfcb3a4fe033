package api

import android.os.Build
import com.sellerex.id.IdConfiguration
import com.sellerex.id.SupercellId
import java.util.Locale

/**
 * For example, language "en" with country "US" gives "en-US", and an empty country gives just
 * "en".
 */
fun Locale.getAcceptLanguage() =
    listOfNotNull(language, country)
            .filter { it.isNotEmpty() }.joinToString("-")

fun IdConfiguration.getUserAgent(): String {
    val systemVersion = Build.VERSION.RELEASE
    val deviceModel = Build.MODEL
    val bundle = app
    val appName = bundle.app
    var userAgent = "scid/${SupercellId.versionString}"

    userAgent +=
        " (Android $systemVersion; ${appName}; $deviceModel)"


    return userAgent
}
