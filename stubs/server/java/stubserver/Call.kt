/*
 * STAND-IN (stand-in server, see StandInServer.kt): one request as a handler sees it, and the answer
 * forms of the service: {"ok": true, "data": {...}}, {"ok": false, "error": "..."}, a 401.
 */
package stubserver

import java.net.URLDecoder
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.json.JSONArray
import org.json.JSONObject

/** Thrown by a handler: answered as {"ok": false, "error": error}. */
class ApiError(val error: String) : Exception(error)

/** Thrown by a handler: answered with HTTP 401 (a bearer the server doesn't know). */
class Unauthorized : Exception()

fun ok(data: JSONObject = JSONObject()): MockResponse = json(JSONObject().put("ok", true).put("data", data))

fun fail(error: String): MockResponse = json(JSONObject().put("ok", false).put("error", error))

fun json(body: JSONObject): MockResponse =
    MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString())

fun bytes(data: ByteArray, contentType: String = "application/octet-stream"): MockResponse =
    MockResponse().setHeader("Content-Type", contentType).setBody(Buffer().write(data))

/** Builds a JSONObject from pairs, leaving out null values: obj("a" to 1, "b" to null). */
fun obj(vararg pairs: Pair<String, Any?>): JSONObject =
    JSONObject().apply { pairs.forEach { (key, value) -> if (value != null) put(key, value) } }

fun array(items: Iterable<Any?>): JSONArray = JSONArray().apply { items.forEach { put(it) } }

class Call(val server: StandInServer, val request: RecordedRequest) {
    val method: String = request.method ?: ""
    val path: String = request.requestUrl?.encodedPath ?: request.path.orEmpty().substringBefore('?')
    val state: State get() = server.state

    /** The form parameters of the body (application/x-www-form-urlencoded). */
    val form: Map<String, String> by lazy {
        val body = request.body.clone().readUtf8()
        if (body.isEmpty()) emptyMap() else body.split('&').filter { it.isNotEmpty() }.associate { pair ->
            val key = pair.substringBefore('=')
            val value = if ('=' in pair) pair.substringAfter('=') else ""
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }
    }

    /** A form parameter, else a query parameter. */
    fun param(name: String): String? = form[name] ?: request.requestUrl?.queryParameter(name)

    /** A parameter the request must carry; without it the answer is {"ok":false,"error":"generic"}. */
    fun required(name: String): String = param(name) ?: throw ApiError("generic")

    fun flag(name: String): Boolean = param(name) == "true"

    /** A JSON array parameter (the clients send lists as JSON text). */
    fun list(name: String): List<String> = param(name)?.let { text ->
        JSONArray(text).let { array -> (0 until array.length()).map { array.get(it).toString() } }
    } ?: emptyList()

    /** The bearer token of the Authorization header. */
    val bearer: String? = request.getHeader("Authorization")?.removePrefix("Bearer ")?.takeIf { it.isNotEmpty() }

    /** The signed-in account of the bearer, or null. */
    val accountOrNull: Account? get() = bearer?.let { state.accountFor(it) }

    /** The signed-in account of the bearer; a 401 without one. */
    val account: Account get() = accountOrNull ?: throw Unauthorized()

    /** The game account of the bearer (a game account token the server issued), or null. */
    val gameAccount: GameAccount? get() = bearer?.let { state.gameAccountFor(it) }
}
