/*
 * Builds a suspend block that sends an HTTPS GET to the client's base URL and returns whatever the
 * given parser makes of the response body. The request runs in a child async coroutine that the
 * outer block awaits. A shared canceled flag and the disconnect in finally let cancellation
 * interrupt the blocking I/O and surface as a CancellationException.
 */
package api

import android.net.TrafficStats
import com.sellerex.id.SupercellId
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Nothing runs until the returned lambda is invoked in a scope; a URL whose connection is not
 * HTTPS throws IOException before any request.
 */
internal fun <T> BaseApiClient.getRequestCoroutine(path: String, parser: (InputStream) -> T): suspend CoroutineScope.() -> T = {
    TrafficStats.setThreadStatsTag(10000)

    val urlPath = "${baseUrl}/${path.trimStart(*charArrayOf())}"
    URL(urlPath).query
    val url = URL("${baseUrl}/${path.trimStart(*charArrayOf())}")

    val connection = url.openConnection() as? HttpsURLConnection ?: throw IOException("Cannot open connection")

    // Set when the caller is cancelled, so that the failure caused by the disconnect is reported as a cancellation
    var canceled = false
    try {
        async {
            try {
                connection.requestMethod = "GET"
                connection.connectTimeout = 60000
                connection.readTimeout = 60000
                connection.setRequestProperty("Accept-Language", getAcceptLanguage(SupercellId.sharedServices.configuration.locale))
                connection.setRequestProperty("User-Agent", getUserAgent(SupercellId.sharedServices.configuration))

                BaseApiClient.androidId?.let {
                    connection.setRequestProperty("X-Supercell-Device-Id", it)
                }

                val token = bearer
                if (!token.isNullOrEmpty()) {
                    connection.setRequestProperty("Authorization", "Bearer $token")
                }

                // Only 200 and 201 succeed; for example, a 204 becomes an HttpException carrying
                // that code.
                if (connection.responseCode != HttpURLConnection.HTTP_OK && connection.responseCode != HttpURLConnection.HTTP_CREATED) {
                    // A 401 becomes AuthenticationException only when a token was sent, so an
                    // anonymous 401 stays an HttpException.
                    if (!token.isNullOrEmpty() && connection.responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        throw AuthenticationException(token)
                    }
                    throw HttpException("Wrong response code ${connection.url} ${connection.responseCode}", connection.responseCode)
                }
                connection.inputStream.use { parser(it) }
            } catch (e: Exception) {
                // After the outer block is cancelled, disconnect makes the pending I/O fail;
                // rewrapping keeps that failure from looking like a network error.
                if (canceled) {
                    throw CancellationException(null, e)
                }
                throw e
            }
        }.await()
    } catch (e: CancellationException) {
        // Set here, before finally disconnects, so the child already sees the flag when its I/O
        // fails.
        canceled = true
        throw e
    } finally {
        connection.disconnect()
    }
}
