/*
 * STAND-IN (stand-in server, see stubserver/StandInServer.kt): the asset host (app.cache.RemoteAssetClient,
 * NetworkAssetCache). /scid-assets/AssetManifest.jwt is a JWT (ES256, signed with this server's own key,
 * which the client does not hold: its key table is blank, so it takes the hashes and the remote
 * configuration and skips the whitelist) whose body lists the MD5 of every asset the server holds
 * ("RemoteAssets"), the remote configuration ("conf") and the sibling-app whitelist ("androidWhitelist");
 * /scid-assets/<path> serves the asset itself. The answers follow what the server holds: put(), conf, whitelist.
 */
package stubserver.areas

import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.Signature
import java.security.spec.ECGenParameterSpec
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject
import stubserver.Area
import stubserver.Call
import stubserver.StandInServer
import stubserver.bytes
import stubserver.obj

class AssetArea : Area {
    /** Asset path as the manifest lists it ("/Android/mdpi/x.png", "/Localizations/en/SupercellID.strings") -> bytes. */
    val assets = linkedMapOf<String, ByteArray>()
    /** The remote configuration the manifest carries (RemoteConfigKey names, nested per Android/game/region). */
    val conf = JSONObject()
    /** Package -> signing certificate SHA-256 (colon hex), the manifest's "androidWhitelist". */
    val whitelist = JSONObject()
    /** When the manifest content last changed (HTTP dates have whole seconds). */
    var lastModified = now()
        private set
    private val keyPair = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()

    fun put(path: String, data: ByteArray) {
        assets[path] = data
        changed()
    }

    /** Call after changing conf or whitelist. */
    fun changed() {
        lastModified = now()
    }

    override fun install(server: StandInServer) {
        server.handle("/scid-assets/AssetManifest.jwt") { call -> manifest(call) }
        server.handlePrefix("/scid-assets/") { call ->
            assets["/" + call.path.removePrefix("/scid-assets/")]?.let { bytes(it) } ?: MockResponse().setResponseCode(404)
        }
    }

    private fun manifest(call: Call): MockResponse {
        val since = call.request.getHeader("If-Modified-Since")?.let { runCatching { httpDate().parse(it) }.getOrNull() }
        if (since != null && !lastModified.after(since)) return MockResponse().setResponseCode(304)
        // "/Android/mdpi/x.png" -> RemoteAssets.Android.mdpi["x.png"]; Audio/Video sit under Android too.
        val remoteAssets = JSONObject()
        assets.forEach { (path, data) ->
            val parts = path.trimStart('/').split('/')
            var node = remoteAssets
            parts.dropLast(1).forEach { node = node.optJSONObject(it) ?: JSONObject().also { child -> node.put(it, child) } }
            node.put(parts.last(), MessageDigest.getInstance("MD5").digest(data).joinToString("") { "%02x".format(it) })
        }
        val body = obj("RemoteAssets" to remoteAssets, "conf" to conf, "androidWhitelist" to whitelist,
            "iat" to lastModified.time / 1000)
        return MockResponse().setHeader("Content-Type", "application/jwt").setHeader("Date", httpDate().format(lastModified))
            .setBody(sign(body))
    }

    private fun sign(body: JSONObject): String {
        val encoder = Base64.getUrlEncoder().withoutPadding()
        val header = encoder.encodeToString("""{"alg":"ES256","kid":"stand-in-assets"}""".toByteArray())
        val payload = "$header.${encoder.encodeToString(body.toString().toByteArray())}"
        val signature = Signature.getInstance("SHA256withECDSAinP1363Format").apply {
            initSign(keyPair.private)
            update(payload.toByteArray())
        }.sign()
        return "$payload.${encoder.encodeToString(signature)}"
    }

    private companion object {
        fun now() = Date(System.currentTimeMillis() / 1000 * 1000)
        fun httpDate() = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).apply { timeZone = TimeZone.getTimeZone("GMT") }
    }
}
