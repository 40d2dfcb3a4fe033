/*
 * STAND-IN (stand-in server, see stubserver/StandInServer.kt): crash reports. Takes the envelopes Sentry
 * sends for a DSN that points at this server (dsn(server): https://stand-in@host:port/crash-reports/1;
 * the game reads it from the setting sentry.dsn or SENTRY_DSN) and logs each event's message and level.
 */
package stubserver.areas

import java.io.ByteArrayInputStream
import java.util.zip.GZIPInputStream
import org.json.JSONObject
import stubserver.Area
import stubserver.StandInServer
import stubserver.json
import stubserver.obj

class CrashReportArea : Area {
    override fun install(server: StandInServer) {
        // Sentry posts to <DSN path>api/<project>/envelope/.
        server.handlePrefix(PATH) { call ->
            val body = call.request.body.clone().readByteArray()
            val envelope = if (call.request.getHeader("Content-Encoding") == "gzip") GZIPInputStream(ByteArrayInputStream(body)).readBytes() else body
            events(envelope).forEach { event ->
                val message = event.optJSONObject("message")?.let { it.optString("formatted").ifEmpty { it.optString("message") } }
                server.log("crash report: ${message ?: event.optJSONObject("exception") ?: ""} (level ${event.optString("level")})")
            }
            json(obj("id" to JSONObject(lineAt(envelope, 0).first).optString("event_id")))
        }
    }

    /** The event items of an envelope: a header line, then per item a header line and its payload (length bytes, else a line). */
    private fun events(envelope: ByteArray): List<JSONObject> {
        val events = mutableListOf<JSONObject>()
        var at = lineAt(envelope, 0).second
        while (at < envelope.size) {
            val (headerText, payloadAt) = lineAt(envelope, at)
            if (headerText.isBlank()) break
            val header = JSONObject(headerText)
            val payload = if (header.has("length")) {
                val end = payloadAt + header.getInt("length")
                String(envelope, payloadAt, end - payloadAt, Charsets.UTF_8) to (if (end < envelope.size && envelope[end] == '\n'.code.toByte()) end + 1 else end)
            } else lineAt(envelope, payloadAt)
            if (header.optString("type") == "event") events.add(JSONObject(payload.first))
            at = payload.second
        }
        return events
    }

    /** The line from a position (without its newline), and where the next one starts. */
    private fun lineAt(bytes: ByteArray, from: Int): Pair<String, Int> {
        var end = from
        while (end < bytes.size && bytes[end] != '\n'.code.toByte()) end++
        return String(bytes, from, end - from, Charsets.UTF_8) to minOf(end + 1, bytes.size)
    }

    companion object {
        const val PATH = "/crash-reports/"

        /** The DSN that points Sentry at this server. */
        fun dsn(server: StandInServer): String = server.baseUrl.replace("://", "://stand-in@") + PATH + "1"
    }
}
