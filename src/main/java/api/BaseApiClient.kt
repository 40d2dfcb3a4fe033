package api

import android.annotation.SuppressLint
import android.provider.Settings
import app.ui.fail
import app.ui.failUi
import com.sellerex.id.SupercellId
import java.net.URLEncoder
import java.io.InputStream
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.json.JSONObject

abstract class BaseApiClient constructor(url: String, bearerToken: String?) {
    companion object {
        private val TAG: String = BaseApiClient::class.java.simpleName

        internal const val FORCED_EMPTY_BEARER: String = ""

        val androidId: String?
            @SuppressLint("HardwareIds")
            get() {
                // The lookup is retried on every call until an activity is presenting. After that
                // the first non-null value is kept.
                if (androidIdCache == null) {
                    androidIdCache = SupercellId.presentingActivity?.let {
                        Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID)
                    }
                }
                return androidIdCache
            }

        private var androidIdCache: String? = null
    }

    internal lateinit var baseUrl: String
    var bearer: String? = null

    /**
     * Runs configure here so the lateinit baseUrl is set before any request can read it.
     */
    init {
        configure(url, bearerToken)
    }

    open fun handleResponse(json: JSONObject): JSONObject {
        // getBoolean throws JSONException when "ok" is absent. A failed response without "error"
        // reports "generic".
        if (!json.getBoolean("ok")) {
            throw ApiException(json.optString("error", "generic"))
        }
        return json
    }

    open fun handleResponseData(json: JSONObject): JSONObject {
        handleResponse(json)
        return json.getJSONObject("data")
    }

    // Joins the parameters into a "key=value&key=value" string
    internal fun queryString(map: Map<String, String>): String =
        map.entries.joinToString("&") { (key, value) ->
            "${URLEncoder.encode(key, "UTF-8")}=${URLEncoder.encode(value, "UTF-8")}"
        }

    fun post(path: String, params: Map<String, String>? = null): Deferred<JSONObject> = post(path, null, params)

    /**
     * A null bearer sends the client's own token; FORCED_EMPTY_BEARER sends none. The request runs
     * on IO; an AuthenticationException forgets the token and logs out (UI thread), then the
     * failure is logged.
     */
    fun post(path: String, bearer: String?, params: Map<String, String>?): Deferred<JSONObject> =
        GlobalScope.async(Dispatchers.IO, block = postRequestCoroutine(path, bearer, params))
            .failUi(PostAuthErrorHandler).fail(PostErrorLogger)

    /**
     * Cancelling the result disconnects the request; the failure then arrives as a cancellation.
     */
    fun postCancellable(path: String, bearer: String?, params: Map<String, String>?): Deferred<JSONObject> =
        post(path, bearer, params)

    /**
     * Runs a GET in the calling coroutine and gives what parser reads from the body. Callers add
     * GetAuthErrorHandler and GetErrorLogger to the deferred that runs it.
     */
    suspend fun <T> get(path: String, parser: (InputStream) -> T): T = coroutineScope(getRequestCoroutine(path, parser))

    fun checkResponse(json: JSONObject) {
        if (!json.getBoolean("ok")) {
            throw ApiException(json.optString("error", "generic"))
        }
    }

    fun extractData(json: JSONObject): JSONObject {
        checkResponse(json)
        return json.getJSONObject("data")
    }

    fun configure(url: String, bearerToken: String?) {
        // All trailing slashes are removed, so "api/v1//" becomes "api/v1" and paths can be
        // appended with a leading slash.
        baseUrl = url.trimEnd('/')
        bearer = bearerToken
    }
}
