/*
 * Builds a suspend block that POSTs optional form parameters over HTTPS to the client's base URL
 * and parses the response body as a JSON object. A child async coroutine does the work while the
 * outer block awaits it. A shared canceled flag and the disconnect in finally turn a cancelled
 * call's resulting I/O failure into a CancellationException.
 */
package api

import android.net.TrafficStats
import com.sellerex.id.SupercellId
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import org.json.JSONObject

/**
 * The request starts only when the returned lambda runs; a non-HTTPS connection throws IOException
 * before anything is sent.
 */
internal fun BaseApiClient.postRequestCoroutine(path: String, bearer: String?, formParams: Map<String, String>?): suspend CoroutineScope.() -> JSONObject = {
    TrafficStats.setThreadStatsTag(10000)

    val urlPath = "${baseUrl}/${path.trimStart(*charArrayOf())}"
    val url = URL(urlPath)

    val connection = url.openConnection() as? HttpsURLConnection ?: throw IOException("Cannot open connection")

    // Set when the caller is cancelled, so that the failure caused by the disconnect is reported as a cancellation
    var canceled = false
    try {
        async {
            try {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.connectTimeout = 60000
                connection.readTimeout = 60000
                connection.setRequestProperty("Accept-Language", getAcceptLanguage(SupercellId.sharedServices.configuration.locale))
                connection.setRequestProperty("User-Agent", getUserAgent(SupercellId.sharedServices.configuration))

                BaseApiClient.androidId?.let {
                    connection.setRequestProperty("X-Supercell-Device-Id", it)
                }

                // An explicit bearer argument overrides the client's own; if both are null or
                // empty, no Authorization header is sent.
                val token = bearer ?: this@postRequestCoroutine.bearer
                if (!token.isNullOrEmpty()) {
                    connection.setRequestProperty("Authorization", "Bearer $token")
                }

                // With null formParams the POST has no body; otherwise the body is the string
                // queryString builds from them.
                if (formParams != null) {
                    queryString(formParams).let {
                        val inputData = it.toByteArray(Charsets.UTF_8)
                        // The length is counted in UTF-8 bytes, not characters, so "é" adds 2 to
                        // the declared size.
                        connection.setFixedLengthStreamingMode(inputData.size);
                        connection.outputStream.use {
                            it.write(inputData)
                            it.flush()
                        }
                    }
                }

                // Only 200 and 201 succeed; other codes raise HttpException, or
                // AuthenticationException for a 401 when a token was sent.
                if (connection.responseCode != HttpURLConnection.HTTP_OK && connection.responseCode != HttpURLConnection.HTTP_CREATED) {
                    if (!token.isNullOrEmpty() && connection.responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        throw AuthenticationException(token)
                    }
                    throw HttpException("Wrong response code ${connection.url} ${connection.responseCode}", connection.responseCode)
                }

                val text = connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
                // A body that is not a JSON object makes this throw JSONException.
                JSONObject(text)
            } catch (e: Exception) {
                // A failure caused by the disconnect after cancellation is reported as a
                // cancellation.
                if (canceled) {
                    throw CancellationException(null, e)
                }
                throw e
            }
        }.await()
    } catch (e: CancellationException) {
        // Runs before finally disconnects, so the child sees the flag when its I/O fails.
        canceled = true
        throw e
    } finally {
        connection.disconnect()
    }
}
