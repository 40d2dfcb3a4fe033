/*
 * Turns an id of the form "<decimal>-<hex>" into a short "#SC-" code by packing both numbers into
 * one value and writing it in a fourteen-letter alphabet. The code returns null when either part
 * is missing or not a number.
 */
package app.ui

object IdCodeFormatter {
    fun toCode(supercellId: String): String? =
        supercellId.split('-', limit = 3).run {
            val idPart1UByte = this.getOrNull(0)?.let {
                try { it.toInt(10).toUByte() } catch (exception: Exception) { null }
            } ?: return null

            val idPart2UInt = this.getOrNull(1)?.let {
                try { it.toLong(16).toUInt() } catch (exception: Exception) { null }
            } ?: return null

            val alphabet = "0289PYLQGRJCUV"
            // Both id parts packed into one number, written out in base 14
            var x = (idPart2UInt.toULong() shl 8) + idPart1UByte.toULong()

            buildString {
                append("#SC-")

                // At most twelve digits are written, least significant first, and the loop stops
                // once x reaches zero. Example: "5-A" gives x = 10·256 + 5 = 2565, which yields
                // digits 9, 2, V, so the result is "#SC-92V".
                for (i in ((Long.SIZE_BITS / 5) - 1) downTo 0) {
                    append(alphabet[(x % alphabet.length.toUInt()).toInt()])
                    x /= alphabet.length.toULong()
                    if (x.toLong() == 0L) {
                        break
                    }
                }
            }
        }
}
