/*
 * Keeps one OkHttp WebSocket open while online is true, authenticated by a protobuf ClientToken
 * sent as a Base64 "token" query parameter, and routes binary server messages to the presence and
 * notification services. Setting online to true connects; setting it to false disconnects and
 * cancels any pending retry. After a close or failure while online, a retry is scheduled after
 * reconnectDelay plus up to a second of jitter. ReconnectTask doubles the delay on each retry, and
 * ResetDelayTask restores it once a connection has lasted ten seconds.
 */
package api

import android.net.Uri
import android.util.Base64
import app.profile2.IdPresenceStatus
import app.ui.JwtUtils
import com.sellerex.id.SupercellId
import com.sellerex.websocket.proxy.protocol.ClientToken
import com.sellerex.websocket.proxy.protocol.Platform
import com.sellerex.websocket.proxy.protocol.ServerMessage
import java.util.Timer
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

internal class WebSocketClient constructor(url: String, appToken: String?, accountToken: String?) {
    /**
     * The 10 s ping makes a silent dead connection end in onFailure, which starts the retry path.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10L, TimeUnit.SECONDS)
        .pingInterval(10L, TimeUnit.SECONDS)
        .build()

    /**
     * Every socket this client opens shares this listener, so each callback first compares
     * webSocket with the current socket.
     */
    private val listener: WebSocketListener = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            // A socket that was replaced before it opened is closed at once instead of becoming a
            // second live connection.
            if (webSocket != socket) {
                webSocket.close(1000, null)
                return
            }
            // The delay is only clamped here, not reset. The reset timer lowers it only if this
            // connection survives 10 s, because disconnect cancels that timer.
            this@WebSocketClient.reconnectDelay = this@WebSocketClient.reconnectDelay.coerceIn(100L, 10000L)
            this@WebSocketClient.reconnectTimer?.cancel()
            this@WebSocketClient.reconnectTimer = null
            this@WebSocketClient.resetTimer?.cancel()
            this@WebSocketClient.resetTimer = Timer("WebSocketClient.resetReconnectDelay").apply {
                schedule(ResetDelayTask(this@WebSocketClient), 10000L)
            }
            // Each open fetches the full presence list, but only when websocket presence is
            // enabled and the presence API has a bearer.
            if (SupercellId.sharedServices.configuration.webSocketPresenceEnable && SupercellId.sharedServices.presenceApi.bearer != null) {
                SupercellId.sharedServices.presences.getPresences()
            }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            if (webSocket != socket) {
                return
            }
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            if (webSocket != socket) {
                return
            }
            val data: ByteArray = bytes.toByteArray()
            // A frame that fails to parse is dropped, and the connection stays open.
            val serverMessage = try {
                ServerMessage.parseFrom(data)
            } catch (e: Exception) {
                return
            }
            val dataCase = serverMessage.dataCase
            when {
                dataCase == ServerMessage.DataCase.PRESENCE -> {
                    // Presence pushes are ignored under the same conditions that skip the fetch on
                    // open.
                    if (!SupercellId.sharedServices.configuration.webSocketPresenceEnable || SupercellId.sharedServices.presenceApi.bearer == null) {
                        return
                    }
                    val presences = IdPresenceStatus.parse(serverMessage.presence.presencesList)
                    SupercellId.sharedServices.presences.update(
                        presences,
                        emptySet()
                    )
                }

                dataCase == ServerMessage.DataCase.NOTIFICATION -> {
                    val presentingActivity = SupercellId.presentingActivity
                    // A notification is dropped unless there is a presenting activity and
                    // websocket notifications are enabled.
                    if (presentingActivity != null && SupercellId.sharedServices.configuration.webSocketNotificationsEnabled) {
                        SupercellId.sharedServices.notificationQueue.handleNotification(
                            presentingActivity,
                            serverMessage.notification
                        )
                    }
                }
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            // Answers the server's close with a normal 1000 close, for stale sockets too.
            webSocket.close(1000, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            if (webSocket != socket) {
                return
            }
            // Clearing socket first lets the later connect from ReconnectTask get past the early
            // return.
            disconnect()
            if (this@WebSocketClient.online) {
                this@WebSocketClient.reconnectTimer?.cancel()
                this@WebSocketClient.reconnectTimer = Timer("WebSocketClient.reconnect").apply {
                    // With reconnectDelay 100, the retry fires 100–1100 ms later, and
                    // ReconnectTask then raises the delay to 200.
                    schedule(ReconnectTask(this@WebSocketClient), reconnectDelay + (Math.random() * 1000.0).toLong())
                }
            }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            if (webSocket != socket) {
                return
            }
            // A 401 drops the app token, so retries return early in connect until update supplies
            // a new token.
            if (response?.code == 401) {
                this@WebSocketClient.appToken = null
            }
            disconnect()
            if (this@WebSocketClient.online) {
                this@WebSocketClient.reconnectTimer?.cancel()
                this@WebSocketClient.reconnectTimer = Timer("WebSocketClient.reconnect").apply {
                    schedule(ReconnectTask(this@WebSocketClient), reconnectDelay + (Math.random() * 1000.0).toLong())
                }
            }
        }
    }

    private var url: String = url
    private var appToken: String? = appToken
    private var accountToken: String? = accountToken
    private var socket: WebSocket? = null
    internal var reconnectTimer: Timer? = null
    internal var reconnectDelay: Long = 100L
    internal var resetTimer: Timer? = null

    internal fun connect() {
        // Only one socket exists at a time, so callers disconnect before reconnecting.
        if (socket != null) {
            return
        }
        // With an empty URL, no app token or a URL OkHttp rejects, this returns with no socket and
        // no retry scheduled.
        val url: String = if (url.length > 0) url else return
        val appToken = appToken ?: return
        val clientToken = ClientToken.newBuilder()
            .setVersion(1)
            .setSdkVersion(5072)
            .setPlatform(Platform.PLATFORM_ANDROID)
            .apply {
                BaseApiClient.androidId?.let {
                    setAndroidId(it)
                }
            }
            .setAppToken(appToken)
            .apply {
                this@WebSocketClient.accountToken?.let {
                    setAccountToken(it)
                }
            }
            .setLanguage(getAcceptLanguage(SupercellId.sharedServices.configuration.locale))
            .build()
        // URL_SAFE with NO_WRAP keeps the token free of '+', '/' and line breaks for the query
        // string.
        val clientTokenString = Base64.encodeToString(clientToken.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)
        val uri = Uri.parse(url).buildUpon().appendQueryParameter("token", clientTokenString).build().toString()
        val request = try {
            Request.Builder().url(uri).build()
        } catch (e: Exception) {
            return
        }
        socket = client.newWebSocket(request, listener)
    }

    internal fun disconnect() {
        resetTimer?.cancel()
        resetTimer = null
        val socket = socket ?: return
        // Nulling socket before closing makes this socket's onClosed fail the identity check, so a
        // deliberate disconnect schedules no retry.
        this.socket = null
        socket.close(1000, "Goodbye !")
    }

    fun update(url: String, appToken: String?, accountToken: String?) {
        // For the same user, URL and account token, the new app token is only stored. The live
        // socket keeps the token it connected with.
        if (this.url == url && JwtUtils.areGameAccountTokensOfSameUser(this.appToken, appToken) && this.accountToken == accountToken) {
            this.appToken = if (this.appToken == appToken) this.appToken else appToken
            return
        }
        this.url = url
        this.appToken = appToken
        this.accountToken = accountToken
        // While offline the new values are only stored, and they are used once online becomes
        // true.
        if (this.online) {
            disconnect()
            connect()
        }
    }

    var online: Boolean = false
        set(value) {
            if (field == value) {
                return
            }
            field = value
            // Any change of online cancels a pending retry, and going online connects at once.
            reconnectDelay = reconnectDelay.coerceIn(100L, 10000L)
            reconnectTimer?.cancel()
            reconnectTimer = null
            if (field) {
                connect()
            } else {
                disconnect()
            }
        }
}
