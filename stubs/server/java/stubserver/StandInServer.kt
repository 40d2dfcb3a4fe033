/*
 * STAND-IN: a local stand-in for the game's sign-in and social service (the hosts in app.ui.ApiUrls),
 * which can't be had here. It is test/run code only (compiled as a test source root, never into the
 * app). It speaks HTTPS on this machine with a certificate of its own; the run trusts it through its
 * own settings (trustInThisProcess). Answers are computed from the requests and the server's state.
 */
package stubserver

import com.sellerex.websocket.proxy.protocol.ClientToken
import com.sellerex.websocket.proxy.protocol.ServerMessage
import java.io.File
import java.net.InetAddress
import java.net.JarURLConnection
import java.net.ServerSocket
import java.security.KeyStore
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSocketFactory
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import okio.ByteString.Companion.toByteString

/** Answers one request. Throw ApiError for an {"ok":false} answer, Unauthorized for a 401. */
fun interface Handler {
    fun handle(call: Call): MockResponse
}

/** A part of the service (one file per area in package stubserver.areas): registers its handlers. */
interface Area {
    fun install(server: StandInServer)
}

class StandInServer {
    val mockWebServer = MockWebServer()

    /** Trusts the server's root certificate only: for OkHttp clients and socket factories of a run. */
    val clientCertificates: HandshakeCertificates =
        HandshakeCertificates.Builder().addTrustedCertificate(root.certificate).build()

    /** Accounts, sessions, the PINs it sent; areas keep their own state in their files. */
    val state = State(this)
    val log = CopyOnWriteArrayList<String>()
    /** The installed areas (one instance per server), for areas that look each other up. */
    val areas = CopyOnWriteArrayList<Area>()
    private val handlers = ConcurrentHashMap<String, Handler>()
    private val prefixHandlers = CopyOnWriteArrayList<Pair<String, Handler>>()
    private val sockets = ConcurrentHashMap<WebSocket, String>()
    private var savedTrust: Pair<SSLSocketFactory, Map<String, String?>>? = null

    /** Handlers for an exact path (query left out), e.g. "/api/ingame/account/login". */
    fun handle(path: String, handler: Handler) {
        handlers[path] = handler
    }

    /** Handlers for every path under a prefix, e.g. "/scid-assets/"; the longest prefix wins. */
    fun handlePrefix(prefix: String, handler: Handler) {
        prefixHandlers.add(prefix to handler)
    }

    /** Called with each new web socket: its account (null for a game-only client) and the client token. */
    val socketListeners = CopyOnWriteArrayList<(WebSocket, Account?, ClientToken) -> Unit>()

    /**
     * Listens on the given port; by default on the one port this JVM's servers share (the SDK's
     * clients keep their base URL from server to server, e.g. across test classes). 0 = any free port.
     */
    fun start(port: Int = jvmPort): StandInServer {
        installAreas()
        mockWebServer.useHttps(serverCertificates.sslSocketFactory(), false)
        mockWebServer.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = this@StandInServer.dispatch(request)
        }
        mockWebServer.start(port)
        log("stand-in server listening at $baseUrl")
        return this
    }

    /**
     * Scheme, host and port: what app.ui.ApiUrls.baseUrl takes. Read once, as start() logs it: the server's
     * hostName and port wait on its lock, which shutdown() holds while it waits for the handlers that read this.
     */
    val baseUrl: String by lazy { "https://${mockWebServer.hostName}:${mockWebServer.port}" }

    /**
     * The run's own trust settings (no check is switched off): HttpsURLConnection's default socket
     * factory (the API clients and asset downloads) and the JVM's default trust store (the OkHttp
     * client of the web socket) take the server's root certificate. shutdown() restores both.
     */
    fun trustInThisProcess() {
        val file = File.createTempFile("stand-in-trust", ".p12").apply { deleteOnExit() }
        KeyStore.getInstance("PKCS12").apply {
            load(null, null)
            setCertificateEntry("stand-in-root", root.certificate)
            file.outputStream().use { store(it, TRUST_PASSWORD.toCharArray()) }
        }
        val names = listOf("javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType")
        savedTrust = HttpsURLConnection.getDefaultSSLSocketFactory() to names.associateWith { System.getProperty(it) }
        System.setProperty(names[0], file.absolutePath)
        System.setProperty(names[1], TRUST_PASSWORD)
        System.setProperty(names[2], "PKCS12")
        HttpsURLConnection.setDefaultSSLSocketFactory(clientCertificates.sslSocketFactory())
    }

    fun shutdown() {
        sockets.keys.forEach { it.close(1001, "server going away") }
        // A client that no longer answers the close (its test is over) is cut off.
        val end = System.currentTimeMillis() + 1000
        while (sockets.isNotEmpty() && System.currentTimeMillis() < end) Thread.sleep(10)
        sockets.keys.forEach { it.cancel() }
        savedTrust?.let { (factory, properties) ->
            HttpsURLConnection.setDefaultSSLSocketFactory(factory)
            properties.forEach { (name, value) -> if (value == null) System.clearProperty(name) else System.setProperty(name, value) }
        }
        savedTrust = null
        mockWebServer.shutdown()
    }

    fun log(line: String) {
        log.add(line)
        println("[stand-in server] $line")
    }

    /** Sends a frame to every open web socket of the account. Returns how many got it. */
    fun push(account: Account, message: ServerMessage): Int {
        val bytes = message.toByteArray().toByteString()
        return sockets.filterValues { it == account.scid }.keys.count { it.send(bytes) }
    }

    /** The scids of the open web sockets (an empty string for a client without an account token). */
    val openSockets: Collection<String> get() = sockets.values

    private fun dispatch(request: RecordedRequest): MockResponse {
        val call = Call(this, request)
        if (call.path == WEB_SOCKET_PATH) return webSocket(call)
        val handler = handlers[call.path]
            ?: prefixHandlers.filter { call.path.startsWith(it.first) }.maxByOrNull { it.first.length }?.second
        if (handler == null) {
            log("no handler for ${request.method} ${call.path}")
            return MockResponse().setResponseCode(404)
        }
        return try {
            synchronized(state) { handler.handle(call) }.also { log("${request.method} ${call.path} -> ${it.status.substringAfter(' ')}") }
        } catch (e: ApiError) {
            log("${request.method} ${call.path} -> error ${e.error}")
            fail(e.error)
        } catch (e: Unauthorized) {
            log("${request.method} ${call.path} -> 401")
            MockResponse().setResponseCode(401)
        } catch (e: Exception) {
            log("${request.method} ${call.path} -> 500 $e")
            MockResponse().setResponseCode(500)
        }
    }

    private fun webSocket(call: Call): MockResponse {
        val token = call.param("token")?.let {
            runCatching { ClientToken.parseFrom(Base64.getUrlDecoder().decode(it)) }.getOrNull()
        } ?: return MockResponse().setResponseCode(400)
        if (synchronized(state) { state.gameAccountFor(token.appToken) } == null) return MockResponse().setResponseCode(401)
        val account = synchronized(state) { token.accountToken.takeIf { it.isNotEmpty() }?.let { state.accountFor(it) } }
        return MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                sockets[webSocket] = account?.scid ?: ""
                log("web socket open for ${account?.scid ?: "a game account"}")
                socketListeners.forEach { it(webSocket, account, token) }
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(1000, null)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                sockets.remove(webSocket)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                sockets.remove(webSocket)
            }
        })
    }

    /** Installs every Area of package stubserver.areas found on the class path (one file per area). */
    private fun installAreas() {
        val loader = StandInServer::class.java.classLoader
        val names = sortedSetOf<String>()
        for (url in loader.getResources(AREAS_PACKAGE.replace('.', '/')).toList()) {
            when (url.protocol) {
                "file" -> File(url.toURI()).list()?.forEach { names.add(it) }
                "jar" -> (url.openConnection() as JarURLConnection).jarFile.entries().toList()
                    .map { it.name }.filter { it.startsWith(AREAS_PACKAGE.replace('.', '/') + "/") }
                    .forEach { names.add(it.substringAfterLast('/')) }
            }
        }
        names.filter { it.endsWith(".class") && '$' !in it }.forEach { fileName ->
            val type = loader.loadClass("$AREAS_PACKAGE.${fileName.removeSuffix(".class")}")
            if (!Area::class.java.isAssignableFrom(type) || type.isInterface) return@forEach
            val area = runCatching { type.getField("INSTANCE").get(null) }.getOrNull()
                ?: type.getDeclaredConstructor().newInstance()
            areas.add(area as Area)
            area.install(this)
        }
    }

    companion object {
        /**
         * One root certificate (and server certificate) per JVM: clients built once (the web socket's OkHttp
         * client lives as long as the SDK's session) keep trusting every server of the run.
         */
        private val root: HeldCertificate by lazy {
            HeldCertificate.Builder().certificateAuthority(0).commonName("stand-in server root").build()
        }
        private val serverCertificates: HandshakeCertificates by lazy {
            val host = InetAddress.getByName("localhost").canonicalHostName
            val certificate = HeldCertificate.Builder().signedBy(root)
                .addSubjectAlternativeName("localhost").addSubjectAlternativeName(host)
                .addSubjectAlternativeName("127.0.0.1").build()
            HandshakeCertificates.Builder().heldCertificate(certificate, root.certificate).build()
        }

        /** A port free when first asked, the same for every server of this JVM. */
        val jvmPort: Int by lazy { ServerSocket(0).use { it.localPort } }
        const val WEB_SOCKET_PATH = "/api/websocket"
        const val AREAS_PACKAGE = "stubserver.areas"
        private const val TRUST_PASSWORD = "stand-in"
    }
}
