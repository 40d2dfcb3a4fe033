/*
 * Lazily decodes the Base64 string as an X.509 elliptic-curve public key, computing it once on
 * first access; any decoding or key failure yields null.
 */
package app.cache

import android.util.Base64
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec

data class PublicKeyHolder(val publicKeyString: String, val productionScid: Boolean) {

    val publicKey: PublicKey? by lazy {
        try {
            KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(Base64.decode(publicKeyString, Base64.DEFAULT)))
        } catch (e: Exception) {
            publicKeyString
            null
        }
    }
}
