/*
 * Talks to a remote asset server in two steps. First it reads a signed JWT manifest, which
 * supplies asset hashes to the local asset store and remote configuration from its "conf" object.
 * The manifest's whitelist is applied only after the ES256 signature checks out. Second, it
 * downloads missing local assets in priority order. Mutable state shared by these steps is the
 * base URL, test mode, a pending-download counter that guards against overlapping batches, and the
 * last manifest fetch time that throttles repeat calls. Network work runs on the IO dispatcher,
 * and results come back through callbacks or a Deferred.
 */
package app.cache

import android.net.TrafficStats
import android.util.Log
import app.friends2.FriendComparator
import app.ui.JwtUtils
import app.ui.NetworkAssetCache
import app.ui.RemoteConfigKey
import app.ui.fail
import app.ui.mapOfValueNotNull
import app.ui.success
import com.sellerex.id.SupercellId
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.json.JSONObject
import whitelist.Whitelist
import java.net.URL
import java.util.Calendar
import java.util.Date
import javax.net.ssl.HttpsURLConnection

internal class RemoteAssetClient(url: String, testMode: Boolean) {
    private var baseUrl = url
    private var testMode = testMode
    /**
     * Holds -1 while idle. A positive value is the number of downloads still outstanding in the
     * current batch.
     */
    private var pendingAssetCount = -1
    /**
     * Marks when the last manifest fetch started. It is cleared on failure so that a retry is not
     * throttled.
     */
    private var lastFetchTime: Date? = null

    /**
     * Prioritized when the user is not logged in with a registered account.
     */
    private val guestAssetNames = setOf(
            "supercell_logo_black.png",
            "supercell_id_logo_black.png",
            "tutorial_1.png",
            "tutorial_2.png",
            "tutorial_3.png",
            "tutorial_4.png",
            "generic_button_01.mp3",
            "supercell_id_logo_white.png",
            "supercell_logo_white.png")

    /**
     * Prioritized for users logged in with a registered account.
     */
    private val loggedInAssetNames = setOf(
            "supercell_id_logo_white.png",
            "loader_icon_1.png",
            "loader_icon_2.png",
            "loader_icon_3.png",
            "loader_icon_3_alt.png",
            "generic_button_01.mp3",

            "AppIcon",

            "tab_icon_face_blue.png",
            "tab_icon_face_red.png",
            "tab_icon_face_disabled.png",

            "tab_icon_star.png",
            "tab_icon_sword.png",

            "tab_icon_star_disabled.png",
            "tab_icon_sword_disabled.png",
            "AccountIcon.png"
    )

    /**
     * Resets the counter and throttle so that calls after a server or mode change hit the new URL
     * at once.
     */
    fun update(url: String, testMode: Boolean) {
        baseUrl = url
        this.testMode = testMode
        pendingAssetCount = -1
        lastFetchTime = null
    }

    fun shouldFetchAssets(callback: (Boolean) -> Unit) {
        val currentTime = Calendar.getInstance().time

        lastFetchTime?.let {
            // Calls are throttled to one fetch per five minutes. If the last fetch was at time t
            // ms, any call before t + 300000 reports false without network access.
            if (currentTime.before(Date(it.time + 5 * 60_000))) {
                // abort, we just fetched assets
                callback(false)
                return
            }
        }

        // The time is stored before the request starts, so a second call made while this one is in
        // flight is also throttled.
        lastFetchTime = currentTime

        val baseUrl = baseUrl.trimEnd('/')
        val manifestUrl = "$baseUrl/AssetManifest.jwt"

        GlobalScope.async(Dispatchers.IO) {
            // Tags this IO thread's socket traffic for Android's network usage statistics.
            TrafficStats.setThreadStatsTag(10_000)

            val url = URL(manifestUrl)
            val connection = url.openConnection() as HttpsURLConnection

            // Bypasses the HTTP response cache so the manifest is always read fresh from the
            // server.
            connection.useCaches = false

            val manifestJwt = connection
                    .inputStream
                    .bufferedReader()
                    .use { it.readText() }

            val manifestBody = JwtUtils.getBody(manifestJwt)
            if (manifestBody == null) {
                // The throw routes to the fail handler, which clears lastFetchTime and reports
                // false.
                throw Exception("Could not parse manifest $manifestJwt")
            }

            manifestBody.toString()

            SupercellId.sharedServices.localAssets.receivedAssetHashes(manifestBody)

            // The response's Date header serves as the version string for the parsed remote
            // configuration.
            val remoteVersion = connection.getHeaderField("Date")
            readConf(manifestBody, remoteVersion)

            // Load whitelist only if signed manifest is valid
            try {
                verifyManifest(manifestJwt)
            } catch (ex: Exception) {
                // A failed signature check ends the block normally, so the caller still gets true.
                // Only the whitelist update is skipped.
                return@async
            }

            updateWhitelist(manifestBody)
        }.success { callback(true) }.fail { ex: Exception ->
            Log.e("RemoteAssetClient", Log.getStackTraceString(ex))
            // Clearing the timestamp lets the next call retry immediately.
            lastFetchTime = null
            callback(false)
        }
    }

    fun fetchAssets(callback: (Boolean) -> Unit) {
        // Only a batch still in progress blocks a new one. Both the idle value -1 and a finished
        // batch allow starting again.
        if (pendingAssetCount > 0) {
            // We are currently fetching, don't do it again
            callback(false)
            return
        }

        // load assets for localizations and priority assets first
        val baseAssets = mutableSetOf("Localizations")

        // then the missing priority assets
        baseAssets.addAll(SupercellId.sharedServices.localAssets.getMissingPriorityAssetNames())

        // add assets depending on the account state, prioritize these
        if (SupercellId.sharedServices.isLoggedInWithRegisteredAccount) {
            baseAssets.addAll(loggedInAssetNames)
        } else {
            baseAssets.addAll(guestAssetNames)
            // Guests also prioritize the asset named after the configured game.
            baseAssets.add(SupercellId.sharedServices.configuration.game)
        }

        // Sort priority assets first
        val missingAssets = SupercellId
                .sharedServices
                .localAssets
                .getMissingLocalAssets()
                .sortedWith(FriendComparator(baseAssets, 1))

        // Nothing is missing, so success is reported at once and the counter stays idle.
        if (missingAssets.isEmpty()) {
            // no new stuff to load
            callback(true)
            return
        }

        // The full count is set before any download starts, so each completion decrements from the
        // true total.
        pendingAssetCount = missingAssets.count()

        missingAssets.forEach {
            val assetName = it
            val baseUrl = baseUrl.trimEnd('/')
            val assetName2 = assetName.trimStart('/')
            val assetUrl = "$baseUrl/$assetName2"

            getAsset(assetUrl) {
                it?.let { it ->
                    SupercellId.sharedServices.localAssets.assetDownloaded(it, assetName)
                }

                // The counter drops whether or not data arrived. With 3 missing assets it goes
                // 3→2→1→0, then resets to -1 and fires callback(true) once, even if some downloads
                // failed.
                pendingAssetCount -= 1

                if (pendingAssetCount <= 0) {
                    // all assets have been fetched
                    pendingAssetCount = -1
                    callback(true)
                }
            }
        }
    }

    /**
     * If the manifest has no "androidWhitelist" object, the existing whitelist is left unchanged.
     */
    private fun updateWhitelist(manifestJwt: JSONObject) {
        val androidExtensions = manifestJwt.optJSONObject("androidWhitelist")
        androidExtensions?.let {
            it.toString()
            val whitelist = Whitelist.getInstance(SupercellId.sharedServices.context)
            whitelist.update(it)
        }
    }

    /**
     * Reports every rejection by throwing. Callers treat a normal return as a verified signature.
     */
    private fun verifyManifest(manifestJwt: String) {
        val header = JwtUtils.getHeader(manifestJwt)
        if (header == null) {
            throw Exception("Could not parse header")
        }

        val type = header.opt("")?.takeIf { it != JSONObject.NULL } as? String

        if (type != "") {
            throw Exception("" + type + "")
        }

        val keyId = header.opt("")?.takeIf { it != JSONObject.NULL } as? String
        if (keyId == null) {
            throw Exception("")
        }

        // An unknown key id yields no holder, so the check below throws.
        val holder = keyHolders[keyId]

        // In this mode only keys marked for production are accepted
        val publicKey = if (testMode && !(holder?.productionScid ?: false)) {
            null
        } else {
            holder?.publicKey
        }

        if (publicKey == null) {
            throw Exception("No publicKey with kid: $keyId")
        }

        // The whole compact JWT string is checked against the selected public key.
        JwtUtils.verifyES256(manifestJwt, publicKey)
    }

    companion object {
        /**
         * Signing keys, looked up by the JWT header's key id.
         */
        private val keyHolders: Map<String, PublicKeyHolder> = run {
            PublicKeyHolder("", false)
            mapOfValueNotNull(
                    "test" to null,
                    "" to PublicKeyHolder("", false),
                    "interid-assets-v1" to PublicKeyHolder("", true)
            )
        }

        /**
         * Both success and failure are handed to the same callback through the two wrapper
         * classes. fetchAssets counts a download as finished only when that callback runs.
         */
        private fun getAsset(url: String, callback: (ByteArray?) -> Unit) {
            NetworkAssetCache.getData(url, false, ReadBytesFunction)
                    .success(ByteArrayCallback(callback))
                    .fail(ErrorLoggingCallback(callback))
        }
    }

    /**
     * A missing "conf" object or an unparseable configuration leaves the current remote
     * configuration in place.
     */
    internal fun readConf(responseObject: JSONObject, version: String) {
        responseObject.optJSONObject("conf")?.let {
            val config = RemoteConfigKey.parseRemoteConfiguration(it, version)
            config?.let { SupercellId.updateRemoteConfiguration(it) }
        }
    }

    /**
     * Performs a conditional manifest fetch without the five-minute throttle. The Deferred
     * completes with false on 304 Not Modified, with true once configuration is applied, or
     * exceptionally on errors.
     */
    fun updateRemoteConfigurationIfNeeded(ifModifiedSince: String?): Deferred<Boolean> {
        val deferred = CompletableDeferred<Boolean>()
        val baseUrl = baseUrl.trimEnd('/')
        val manifestUrl = "$baseUrl/AssetManifest.jwt"

        GlobalScope.async<Unit>(Dispatchers.IO) {
            TrafficStats.setThreadStatsTag(10_000)

            val url = URL(manifestUrl)
            val connection = url.openConnection() as HttpsURLConnection
            // With If-Modified-Since set, the server can answer 304 when the manifest has not
            // changed since that time.
            if (ifModifiedSince != null) connection.setRequestProperty("If-Modified-Since", ifModifiedSince)
            connection.useCaches = false

            val manifestJwt = connection
                    .inputStream
                    .bufferedReader()
                    .use { it.readText() }

            val responseCode = connection.responseCode
            if (connection.responseCode == 304) {
                deferred.complete(false)
                return@async
            }

            // The whitelist is only applied from a verified manifest
            var verified = false
            // Unlike shouldFetchAssets, asset hashes and configuration are applied whether or not
            // the signature verifies.
            try {
                verifyManifest(manifestJwt)
                verified = true
            } catch (ex: Exception) {
            }

            val manifestBody = JwtUtils.getBody(manifestJwt)
            if (manifestBody == null) {
                throw Exception("Could not parse manifest $manifestJwt").let {
                    // The Deferred is completed before rethrowing. The later completeExceptionally
                    // in the fail handler then has no effect, because a completed
                    // CompletableDeferred ignores further completion.
                    deferred.completeExceptionally(it)
                    throw it
                }
            }

            manifestBody.toString()
            SupercellId.sharedServices.localAssets.receivedAssetHashes(manifestBody)

            val remoteVersion = connection.getHeaderField("Date")
            readConf(manifestBody, remoteVersion)
            if (verified) {
                updateWhitelist(manifestBody)
            }
            deferred.complete(true)
        }.fail { deferred.completeExceptionally(it) }
        return deferred
    }
}
