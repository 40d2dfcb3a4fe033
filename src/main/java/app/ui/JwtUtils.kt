package app.ui

import android.util.Base64
import java.security.PublicKey
import java.security.Signature
import org.json.JSONObject

object JwtUtils {
    /**
     * Check if these two game account tokens are for the same user
     */
    fun areGameAccountTokensOfSameUser(token1: String?, token2: String?): Boolean {
        if (token1 == token2) {
            return true
        }
        if (token1 != null && token2 != null) {
            val body1 = getBody(token1)
            val body2 = getBody(token2)
            if (body1 != null && body2 != null) {
                val domain1 = body1.opt("") as? String
                val domain2 = body2.opt("") as? String
                if (domain1 != domain2) {
                    return false
                }
                val pid1 = body1.opt("pid") as? String
                val pid2 = body2.opt("pid") as? String
                return pid1 == pid2
            }
        }
        return false
    }

    fun getBody(jwtToken: String): JSONObject? {
        try {
            val segment = jwtToken.split('.').getOrNull(1)
            if (segment != null) {
                val data = Base64.decode(segment, Base64.URL_SAFE)
                val bodyStr = String(data, Charsets.UTF_8)
                return JSONObject(bodyStr)
            }
        } catch (ignored: Exception) {
            // ignored
        }
        return null
    }

    fun getHeader(jwtToken: String): JSONObject? {
        try {
            val segment = jwtToken.split('.').getOrNull(0)
            if (segment != null) {
                val data = Base64.decode(segment, Base64.URL_SAFE)
                val headerStr = String(data, Charsets.UTF_8)
                return JSONObject(headerStr)
            }
        } catch (ignored: Exception) {
            // ignored
        }
        return null
    }

    /**
     * Verify a jwt signature using the provided key
     */
    @Throws(Exception::class)
    fun verifyES256(jwtToken: String, publicKey: PublicKey) {
        val parts = jwtToken.split("\\.".toRegex()).toTypedArray()

        // validate jwt structure
        require(parts.size == 3) { "Not a valid JWT" }

        // generate signature payload
        val payload = "${parts[0]}.${parts[1]}".toByteArray(Charsets.US_ASCII)

        // Signature expects a DER encoded ECDSA signature
        var signature = Base64.decode(parts[2], Base64.URL_SAFE)
        val sigExpectedSize = 64
        val sig = Signature.getInstance("SHA256withECDSA")

        // if the signature has the raw size or the first byte is not 0x30, it is likely
        // raw r || s instead of ASN.1/DER
        if (sigExpectedSize == signature.size || 0x30 != (signature[0].toInt() and 0xff)) {
            val rawSigLength = signature.size / 2
            var rLength = rawSigLength
            // skip zeros
            while ((rLength > 0) && signature[rawSigLength - rLength].toInt() == 0x0) {
                rLength--
            }
            var rOffset = rawSigLength - rLength
            // add 1 if high bit
            val rEncodedLength = if (signature[rOffset] < 0) rLength + 1 else rLength
            var sLength = rawSigLength
            // skip zeros
            while ((sLength > 0) && signature[rawSigLength * 2 - sLength].toInt() == 0x0) {
                sLength--
            }
            var sOffset = rawSigLength * 2 - sLength
            // add 1 if high bit
            val sEncodedLength = if (signature[sOffset] < 0) sLength + 1 else sLength

            // the sequence length must fit into a single length byte
            val maxLength = 255
            val verifySize = rEncodedLength + 2 + 2 + sEncodedLength
            if (verifySize > maxLength) {
                throw Exception("Invalid ECDSA signature format")
            }

            val buffer: ByteArray
            var index: Int

            if (verifySize < 128) {
                // short form: sequence type and length take two bytes
                buffer = ByteArray(rEncodedLength + 4 + 2 + sEncodedLength)
                index = 1
            } else {
                // long form: the length is preceded by 0x81
                buffer = ByteArray(rEncodedLength + 5 + 2 + sEncodedLength)
                buffer[1] = 0x81.toByte()
                index = 2
            }

            buffer[0] = 0x30 // compound type

            // the remaining length
            buffer[index++] = verifySize.toByte()
            buffer[index++] = 0x02 // r type
            buffer[index++] = rEncodedLength.toByte()
            index += rEncodedLength

            // r is right-aligned, leaving a leading zero byte when the high bit is set
            System.arraycopy(signature, rOffset, buffer, index - rLength, rLength)
            buffer[index++] = 0x02 // s type
            buffer[index++] = sEncodedLength.toByte()

            // s is right-aligned the same way
            System.arraycopy(signature, sOffset, buffer, index + sEncodedLength - sLength, sLength)
            signature = buffer
        }
        sig.initVerify(publicKey)
        sig.update(payload)
        if (!sig.verify(signature)) {
            throw Exception("Invalid ECDSA signature")
        }
    }
}
