/*
 * Hashes a byte array with MD5 and renders it as 32 lowercase hex characters, two per byte.
 */
package app.cache

import java.security.MessageDigest

fun ByteArray.md5(): String {
    val digest = MessageDigest.getInstance("MD5").digest(this)

    return buildString(32) {
        digest.forEach {
            append(String.format("%02x", it))
        }
    }
}
