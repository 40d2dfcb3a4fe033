package api

import android.annotation.SuppressLint
import android.provider.Settings
import app.ui.fail
import app.ui.failUi
import com.sellerex.id.SupercellId
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.json.JSONObject

internal abstract class BaseApiClient constructor(url: String, bearerToken: String?) {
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

    fun handleResponse(json: JSONObject): JSONObject {
        // getBoolean throws JSONException when "ok" is absent. A failed response without "error"
        // reports "generic".
        if (!json.getBoolean("ok")) {
            throw ApiException(json.optString("error", "generic"))
        }
        return json
    }

    fun handleResponseData(json: JSONObject): JSONObject {
        handleResponse(json)
        return json.getJSONObject("data")
    }

    // Joins the parameters into a "key=value&key=value" string
    private fun queryString(map: Map<String, String>): String =
        map.entries.joinToString("&") { (key, value) ->
            "${URLEncoder.encode(key, "UTF-8")}=${URLEncoder.encode(value, "UTF-8")}"
        }

    fun post(url: String, map: Map<String, String>? = null, s: String? = null) = GlobalScope.async(Dispatchers.IO) {
    }.failUi {
    }.fail {
    }

    fun configure(url: String, bearerToken: String?) {
        // All trailing slashes are removed, so "api/v1//" becomes "api/v1" and paths can be
        // appended with a leading slash.
        baseUrl = url.trimEnd('/')
        bearer = bearerToken
    }
}
