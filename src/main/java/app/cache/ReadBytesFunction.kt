/*
 * Exposes InputStream.readBytes as a function object, reading the stream to its end.
 */
package app.cache

import java.io.InputStream

internal object ReadBytesFunction : (InputStream) -> ByteArray by InputStream::readBytes
