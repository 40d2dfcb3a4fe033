/*
 * Checks JwtUtils on tokens built in the test itself: decoding the header and body, telling users
 * apart by pid, and verifying ES256 signatures. Tokens are three dot-separated parts, and the
 * first two are URL-safe Base64 JSON. The third part is the literal sig, except in the signature
 * test, which signs with a freshly generated P-256 key.
 */
package app.ui

import android.util.Base64
import java.security.KeyPairGenerator
import java.security.Signature
import java.security.spec.ECGenParameterSpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JwtUtilsTest {
    /**
     * URL_SAFE, NO_WRAP and NO_PADDING together give the unpadded single-line form used in JWT
     * parts.
     */
    private fun b64(s: ByteArray) = Base64.encodeToString(s, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
    private fun token(header: String, body: String) = b64(header.toByteArray()) + "." + b64(body.toByteArray()) + ".sig"

    @Test
    fun readsHeaderAndBodyOfAToken() {
        val jwt = token("""{"alg":"ES256","kid":"k1"}""", """{"pid":"p-1","scid":"s-9"}""")
        assertEquals("ES256", JwtUtils.getHeader(jwt)?.getString("alg"))
        assertEquals("s-9", JwtUtils.getBody(jwt)?.getString("scid"))
        // A string with no dots gives null instead of throwing.
        assertNull(JwtUtils.getBody("not a token"))
    }

    @Test
    fun tellsTokensOfTheSameUserApart() {
        val a = token("{}", """{"pid":"p-1","n":1}""")
        val b = token("{}", """{"pid":"p-1","n":2}""")
        val c = token("{}", """{"pid":"p-2"}""")
        // a and b differ only in n, so the same-user check goes by pid and not by the whole body.
        assertTrue(JwtUtils.areGameAccountTokensOfSameUser(a, b))
        assertFalse(JwtUtils.areGameAccountTokensOfSameUser(a, c))
        // A null second token counts as a different user.
        assertFalse(JwtUtils.areGameAccountTokensOfSameUser(a, null))
    }

    @Test
    fun verifiesAnEs256SignatureInRawAndDerForm() {
        val keys = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()
        val signingInput = b64("""{"alg":"ES256"}""".toByteArray()) + "." + b64("""{"files":{}}""".toByteArray())
        // SHA256withECDSA yields the DER sequence of r and s, which is the first of the two forms
        // checked.
        val der = Signature.getInstance("SHA256withECDSA").run {
            initSign(keys.private); update(signingInput.toByteArray()); sign()
        }
        JwtUtils.verifyES256("$signingInput.${b64(der)}", keys.public)
        // Neither call may throw, so verifyES256 has to accept both the DER form and the 64-byte
        // raw form.
        JwtUtils.verifyES256("$signingInput.${b64(derToRaw(der))}", keys.public)
        // Replacing e with f changes the signed input, so verifying the old signature against it
        // must end in an exception.
        val forged = signingInput.replace('e', 'f')
        assertTrue(runCatching { JwtUtils.verifyES256("$forged.${b64(der)}", keys.public) }.isFailure)
    }

    /** The JOSE form of an ECDSA signature: r and s, each left-padded to 32 bytes. */
    private fun derToRaw(der: ByteArray): ByteArray {
        // DER layout: 0x30, a one-byte total length, then 0x02, the length of r at index 3 and r
        // from index 4, then 0x02 and the length of s. For example, rLen 33 puts r at 4 to 36 and
        // s from 39, which is 6 + rLen.
        val rLen = der[3].toInt()
        val r = der.copyOfRange(4, 4 + rLen)
        val s = der.copyOfRange(6 + rLen, der.size)
        // takeLast(32) drops the leading zero that DER adds when the top bit is set, and shorter
        // values get zero bytes in front, so a 31-byte r gains one.
        fun pad(x: ByteArray) = x.takeLast(32).toByteArray().let { ByteArray(32 - it.size) + it }
        return pad(r) + pad(s)
    }
}
