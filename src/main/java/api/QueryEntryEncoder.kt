/*
 * Formats a map entry as key=value with both sides form-encoded in UTF-8, e.g. ("a b", "x&y")
 * gives a+b=x%26y.
 */
package api

import java.net.URLEncoder

internal object QueryEntryEncoder : (Map.Entry<String, String>) -> CharSequence {
    override fun invoke(entry: Map.Entry<String, String>) =
        "${URLEncoder.encode(entry.key, "UTF-8")}=${URLEncoder.encode(entry.value, "UTF-8")}"
}
