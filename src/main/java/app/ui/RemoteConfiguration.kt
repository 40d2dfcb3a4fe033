/*
 * Holds a configuration JSON object with an optional version string.
 */
package app.ui

import org.json.JSONObject

internal data class RemoteConfiguration(
    val values: JSONObject,
    val version: String? = null
)
