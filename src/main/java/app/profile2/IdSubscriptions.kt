/*
 * Parses an email marketing permission flag and an ordered list of per-scope consents from a
 * JSONObject with snake_case keys.
 */
package app.profile2

import org.json.JSONObject

data class IdSubscriptions(
    val hasEmailMarketingPermission: Boolean,
    val marketingScopeConsents: List<ConsentScope>
) {

    companion object {

        /**
         * Uses strict getters, so a missing array, a missing flag or a non-object array element
         * throws JSONException instead of falling back to a default. Consents keep the array's
         * order.
         */
        fun parse(json: JSONObject): IdSubscriptions {
            val marketingScopeConsentsJson = json.getJSONArray(
                "marketing_scope_consents"
            )
            val hasEmailMarketingPermission = json.getBoolean(
                "email_marketing_permission"
            )
            val marketingScopeConsents = 0.until(marketingScopeConsentsJson.length()).map { index ->
                marketingScopeConsentsJson.getJSONObject(index)
            }.map { ConsentScope.parse(it) }
            return IdSubscriptions(
                hasEmailMarketingPermission = hasEmailMarketingPermission,
                marketingScopeConsents = marketingScopeConsents
            )
        }

    }


    data class ConsentScope(
        val id: String,
        val localizedName: String,
        val hasConsent: Boolean
    ) {

        /**
         * Prints under the name Scope rather than ConsentScope, for example Scope(id=a,
         * localizedName=b, hasConsent=true).
         */
        override fun toString(): String {
            return "Scope(id=$id," +
                    " localizedName=$localizedName," +
                    " hasConsent=$hasConsent)"
        }

        companion object {
            /**
             * All three keys must be present or the getters throw, so one bad scope makes the
             * whole IdSubscriptions.parse call fail.
             */
            fun parse(json: JSONObject): ConsentScope {
                val id = json.getString("scope_id")
                val localizedName = json.getString("scope_localized_name")
                val hasConsent = json.getBoolean("scope_consent")
                return ConsentScope(
                    id = id,
                    localizedName = localizedName,
                    hasConsent = hasConsent
                )
            }
        }

    }

}
