/*
 * Runs the account API clients against a local MockWebServer over real HTTPS, with certificate and
 * host-name checks left on. setUp swaps the process-wide default HttpsURLConnection socket factory
 * for one that trusts the test's own root, and tearDown puts the saved one back. Each test
 * enqueues one canned JSON answer and calls a client. It then checks both the value or error the
 * client yields and the one request the server took: method, path, headers and form body.
 */
package api

import app.profile2.IdSubscriptions
import com.sellerex.id.IdConfiguration
import com.sellerex.id.SupercellId
import java.net.InetAddress
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSocketFactory
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ApiClientHttpsTest {
    private val server = MockWebServer()
    private lateinit var platformSocketFactory: SSLSocketFactory

    @Before
    fun setUp() {
        // A certificate authority of the test's own signs the local server's certificate. The
        // clients trust it the way an app would trust a server: through the platform's default
        // socket factory. Host names are still checked.
        val root = HeldCertificate.Builder().certificateAuthority(0).build()
        // The server certificate carries the canonical name of localhost as a subject alternative
        // name, the names that host-name checking compares with the URL's host.
        val host = InetAddress.getByName("localhost").canonicalHostName
        val serverCertificate = HeldCertificate.Builder().signedBy(root).addSubjectAlternativeName(host).build()
        // The chain sent is the server certificate followed by the root, and false means no proxy
        // tunnel is expected before the TLS handshake.
        server.useHttps(HandshakeCertificates.Builder().heldCertificate(serverCertificate, root.certificate).build().sslSocketFactory(), false)
        server.start()
        // Saved because the default factory is static, and left swapped it would carry the test's
        // trust into later tests in the same JVM.
        platformSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory()
        HttpsURLConnection.setDefaultSSLSocketFactory(HandshakeCertificates.Builder().addTrustedCertificate(root.certificate).build().sslSocketFactory())

        // The clients run with SupercellId set up, and the delegate answers getConfig with
        // IdConfiguration.NONE.
        SupercellId.setupWithDelegate(RuntimeEnvironment.getApplication(), recordingDelegate(IdConfiguration.NONE))
    }

    @After
    fun tearDown() {
        // Restored before the server stops, so no later connection can pick up the test's trust
        // store.
        HttpsURLConnection.setDefaultSSLSocketFactory(platformSocketFactory)
        server.shutdown()
    }

    @Test
    fun postsTheFormOverHttpsAndGivesTheParsedAnswer() {
        // One enqueued answer with ok true and a data object holding the marketing permission and
        // one consent scope, which the client parses into IdSubscriptions.
        server.enqueue(MockResponse().setBody("""{"ok":true,"data":{"email_marketing_permission":true,""" +
                """"marketing_scope_consents":[{"scope_id":"news","scope_localized_name":"News","scope_consent":false}]}}"""))
        val api = AccountApi(server.url("/api/ingame/account").toString(), "scid-token")

        // runBlocking waits on the deferred result the client returns, so a failed call would
        // throw here.
        val settings = runBlocking { api.setSettings(true).await() }

        assertEquals(IdSubscriptions(true, listOf(IdSubscriptions.ConsentScope("news", "News", false))), settings)
        // takeRequest hands back the single request the server received, in arrival order.
        val request = server.takeRequest()
        assertEquals("POST", request.method)
        assertEquals("/api/ingame/account/settings.set", request.path)
        assertEquals("Bearer scid-token", request.getHeader("Authorization"))
        assertTrue(request.getHeader("User-Agent")!!.startsWith("scid/"))
        // The boolean given to setSettings travels as the form-encoded accept_marketing field.
        assertEquals("accept_marketing=true", request.body.readUtf8())
    }

    @Test
    fun anExpiredPinStateArrivesAsTheEmailChangeError() {
        // An ok false answer whose error code is expired.
        server.enqueue(MockResponse().setBody("""{"ok":false,"error":"expired"}"""))
        val api = AccountApiClient(server.url("/api/account").toString(), "scid-token")

        val error = runCatching {
            runBlocking { api.emailChange.completePinAuthenticationForCurrentEmail("state-1", "123456").await() }
        }.exceptionOrNull()

        // For this call the client turns the server's expired code into change_email_expired,
        // carried on ApiException.error.
        assertEquals("change_email_expired", (error as ApiException).error)
        // This client adds v2 to its base path for the pin authentication call.
        assertEquals("/api/account/v2/pinAuthentication.complete", server.takeRequest().path)
    }
}
