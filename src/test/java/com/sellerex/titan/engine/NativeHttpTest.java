/*
 * Drives the engine's HTTP connections against a local MockWebServer: a GET that writes a
 * SHA-1-checked download to a file, a POST whose timestamp argument becomes a request header, and
 * a GET whose body fails the hash check. Each test queues the server's responses in the order the
 * requests will arrive and starts a request through EngineStandIn. It then polls until that
 * connection object appears in EngineStandIn.finishedRequests before reading its status, its
 * received data or the written file.
 */
package com.sellerex.titan.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sellerex.titan.NativeHTTPConnection;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;

/** The engine's downloads and posts. */
public class NativeHttpTest extends EngineTestBase {
    /**
     * A new server for each test instance, shared by both requests of a test; stopServer shuts it
     * down after every test.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void downloadsCheckedFileAndPostsWithTimestamp() throws Exception {
        // Responses are served in queue order: this body answers the GET, and the next one answers
        // the POST.
        server.enqueue(new MockResponse().setBody("level data"));
        server.enqueue(new MockResponse().setBody("ok"));
        File destination = new File(app.getFilesDir(), "level.bin");

        // The expected hash is the SHA-1 of the exact body the server sends, so the check passes
        // and the body is written to destination.
        final NativeHTTPConnection get = EngineStandIn.httpGet(server.url("/level.bin").toString(), sha1("level data"), destination.getPath());
        // Requests finish asynchronously, so this waits until this connection object is in
        // finishedRequests before its status is read.
        await(() -> EngineStandIn.finishedRequests.contains(get));
        assertEquals(NativeHTTPConnection.Status.OK, get.getStatus());
        assertEquals("level data", new String(Files.readAllBytes(destination.toPath()), StandardCharsets.UTF_8));

        final NativeHTTPConnection post = EngineStandIn.httpPost(server.url("/api").toString(), "a=1".getBytes(StandardCharsets.UTF_8), "1700000000");
        await(() -> EngineStandIn.finishedRequests.contains(post));
        assertEquals(NativeHTTPConnection.Status.OK, post.getStatus());
        assertEquals("ok", new String(post.getReceivedData(), StandardCharsets.UTF_8));
        // The first recorded request is the GET; taking and discarding it makes the next
        // takeRequest return the POST.
        server.takeRequest();
        RecordedRequest posted = server.takeRequest();
        assertEquals("POST", posted.getMethod());
        // The third httpPost argument arrives unchanged as the X-timestamp header.
        assertEquals("1700000000", posted.getHeader("X-timestamp"));
        assertEquals("a=1", posted.getBody().readUtf8());
    }

    @Test
    public void downloadWithWrongHashFailsAndLeavesNoFile() throws Exception {
        // Only one response is queued, and its body differs from the hashed text, so the
        // download's SHA-1 cannot match.
        server.enqueue(new MockResponse().setBody("tampered"));
        File destination = new File(app.getFilesDir(), "level.bin");

        final NativeHTTPConnection get = EngineStandIn.httpGet(server.url("/level.bin").toString(), sha1("level data"), destination.getPath());
        await(() -> EngineStandIn.finishedRequests.contains(get));
        assertEquals(NativeHTTPConnection.Status.FAILED, get.getStatus());
        // A failed hash check leaves nothing at the destination path, neither a partial file nor
        // the mismatched body.
        assertFalse(destination.exists());
    }

    /**
     * Builds a lowercase hex SHA-1 of the UTF-8 text, two digits per byte; masking with 0xff keeps
     * a negative byte from being sign-extended, so byte -1 formats as ff.
     */
    private static String sha1(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
