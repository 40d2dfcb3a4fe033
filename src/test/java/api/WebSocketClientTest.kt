/*
 * Drives WebSocketClient against a MockWebServer that upgrades the request to a web socket and,
 * once open, sends one protobuf ServerMessage frame carrying an invite-to-play-rejected
 * notification. The frame has to pass from the client through SupercellId to the recording
 * delegate, whose inviteToPlayRejected call puts its first argument on a queue the test polls. The
 * test also decodes the token query parameter of the upgrade request as a URL-safe Base64
 * ClientToken and checks its app token, account token and platform.
 */
package api

import android.app.Activity
import android.util.Base64
import com.sellerex.id.IdConfiguration
import com.sellerex.id.SupercellId
import com.sellerex.websocket.proxy.protocol.ClientToken
import com.sellerex.websocket.proxy.protocol.Platform
import com.sellerex.websocket.proxy.protocol.ServerMessage
import com.sellerex.websocket.proxy.protocol.common.Account
import com.sellerex.websocket.proxy.protocol.common.IdSocialAccount
import com.sellerex.websocket.proxy.protocol.notifications.NotificationMessage
import com.sellerex.websocket.proxy.protocol.notifications.invitetoplay.NotificationInviteToPlayRejected
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.ByteString.Companion.toByteString
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WebSocketClientTest {
    @Test
    fun handsANotificationFrameFromTheServerOnToTheSession() {
        val rejectedInvites = LinkedBlockingQueue<Any?>()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Setup with useWebSocket set and an activity, followed by updateSharedServices, happens
        // before the client goes online.
        SupercellId.setupWithDelegate(
            RuntimeEnvironment.getApplication(),
            recordingDelegate(IdConfiguration.NONE.copy(useWebSocket = true), activity) { name, args ->
                if (name == "inviteToPlayRejected") rejectedInvites.add(args[0])
            })
        SupercellId.updateSharedServices()

        val frame = ServerMessage.newBuilder().setNotification(NotificationMessage.newBuilder().setInviteToPlayRejected(
            NotificationInviteToPlayRejected.newBuilder().setInviteeAccount(
                IdSocialAccount.newBuilder().setAccount(Account.newBuilder().setAccount("scid-7").build()).build()))
            .build()).build()
        val server = MockWebServer()
        // This listener acts for the server side of the socket.
        server.enqueue(MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                webSocket.send(frame.toByteArray().toByteString())
            }

            // Answers the client's close with the normal code 1000, so the close handshake can
            // finish when online is set back to false.
            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(1000, null)
            }
        }))
        server.start()
        val client = WebSocketClient(server.url("/api/websocket").toString().replaceFirst("http", "ws"), "app-token", "scid-token")

        try {
            // The test relies on this assignment to open the connection.
            client.online = true

            // poll blocks for up to ten seconds, and a null result would mean the frame never
            // reached the delegate.
            assertEquals("scid-7", rejectedInvites.poll(10, TimeUnit.SECONDS))
            // URL_SAFE matches the - and _ alphabet of the token carried in the query string.
            val token = ClientToken.parseFrom(Base64.decode(server.takeRequest().requestUrl!!.queryParameter("token"), Base64.URL_SAFE))
            assertEquals("app-token", token.appToken)
            assertEquals("scid-token", token.accountToken)
            assertEquals(Platform.PLATFORM_ANDROID, token.platform)
        } finally {
            // Placed in finally so the socket is closed and the server stopped even when an
            // assertion fails.
            client.online = false
            server.shutdown()
        }
    }
}
