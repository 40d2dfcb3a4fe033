/*
 * Holds a map from package-name keys to string values, exposed as a deferred so callers can await
 * the first load. The constructor's task reads the stored JSON, or falls back to the bundled map,
 * and applies it without force. update applies with force and then persists the JSON. A forced
 * apply that runs before the initial load makes that load a no-op.
 */
package whitelist

import android.content.Context
import app.ui.SingleArgSingletonHolder
import app.ui.task
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import org.json.JSONException
import org.json.JSONObject

class Whitelist private constructor(context: Context) {

    companion object : SingleArgSingletonHolder<Whitelist, Context>(::Whitelist) {
        /**
         * Bundled entries, used when nothing is stored or the stored string fails to parse.
         */
        private val defaultWhitelist = JSONObject(mapOf(
                "com.sellerex.brawlstars" to "73:1A:29:E8:0B:7C:A8:9C:7E:9B:39:D3:81:82:1E:E8:DC:CD:1B:04:56:78:2F:78:86:50:94:5E:7D:60:D8:D3",
                "com.sellerex.boombeach" to "4E:06:BD:0A:53:1F:FE:9E:17:53:C5:23:8E:50:EA:B8:5B:02:F1:78:14:C0:FA:25:65:38:2C:C0:23:D1:57:02",
                "com.sellerex.clashofclans" to "9E:A1:46:D9:35:C0:BE:2E:4B:57:63:96:E6:A5:E1:DE:6D:CB:69:A7:1A:F4:E4:17:B0:A5:B8:FE:8E:0D:4D:9C",
                "com.sellerex.clashroyale" to "59:EA:9D:ED:5F:79:29:8A:50:10:3D:25:44:97:CA:71:CA:80:33:24:92:C7:49:37:50:44:87:9B:8F:09:93:57",
                "com.sellerex.hayday" to "22:65:E9:01:9D:3E:0A:FC:1A:05:53:1D:14:F4:FF:53:46:A3:23:F7:ED:D1:F7:22:16:71:B7:64:C0:CC:1B:AB",
                "com.sellerex.clashquest" to "15:A7:20:59:96:51:FB:1D:9F:A6:4F:58:5B:C9:58:85:A1:33:53:7B:85:9B:6C:2A:C9:E8:EF:51:39:FD:F6:D1"
        ))

        /**
         * Deletes the whole preferences file that init and update use, but leaves the in-memory
         * map as it is.
         */
        fun clearPersistentStorage(context: Context) {
            task {
                context.deleteSharedPreferences("SharedDataWhitelist")
            }
        }
    }

    private val context = context.applicationContext
    /**
     * After its first completion it is replaced rather than completed again; see applyWhitelist.
     */
    private var deferredWhitelist = CompletableDeferred<Map<String, String>>()

    init {
        task {
            val json = this.context.getSharedPreferences("SharedDataWhitelist", Context.MODE_PRIVATE)
                    ?.getString("Whitelist", null)
                    ?.let {
                        // A stored string that is not valid JSON is treated as absent.
                        try {
                            JSONObject(it)
                        } catch (e: JSONException) {
                            null
                        }
                    }
            // falls back to the bundled whitelist when nothing valid is stored
            applyWhitelist(json ?: defaultWhitelist, force = false)
        }
    }

    /**
     * Synchronized, so the init task and update cannot both test, complete or swap the deferred at
     * the same time.
     */
    @Synchronized
    private fun applyWhitelist(json: JSONObject, force: Boolean) {
        if (deferredWhitelist.isCompleted && !force) {
            // the initial load must not replace a whitelist that is already set
            return
        }

        // Keeps only string values, so {"a":"x","b":1,"c":null} yields {a=x}.
        val map = json.keys()
                .asSequence()
                .mapNotNull { key -> json.opt(key)?.takeIf { it != JSONObject.NULL }?.let { it as? String }?.let { value -> key to value } }
                .toMap()

        map.keys.toString()

        // complete returns false once a map is set, so a forced apply installs a new, already
        // completed deferred; code holding the old one still sees the old map.
        if (!deferredWhitelist.complete(map)) {
            deferredWhitelist = CompletableDeferred(map)
        }
    }

    /**
     * Callers that await before the first apply suspend until init or update completes it.
     */
    internal val whitelist: Deferred<Map<String, String>> get() = deferredWhitelist

    /**
     * The map changes in memory right away, while the preferences write through apply happens
     * asynchronously.
     */
    fun update(json: JSONObject) {
        applyWhitelist(json, force = true)
        val raw = json.toString()
        context.getSharedPreferences("SharedDataWhitelist", Context.MODE_PRIVATE)?.edit()?.putString("Whitelist", raw)?.apply()
    }
}
