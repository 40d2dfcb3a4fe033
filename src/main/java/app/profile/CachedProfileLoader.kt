/*
 * Loads a profile saved as JSON in the private "IdProfiles" preferences under the store's id. On
 * success it resets the store from that profile and sets the onboarding badge, returning Unit.
 */
package app.profile

import android.content.Context
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdProfile
import org.json.JSONException
import org.json.JSONObject

internal class CachedProfileLoader(private val store: ProfileStore): () -> Unit? {
    // Returns null when no stored profile could be loaded
    override operator fun invoke(): Unit? {
        return store.context.getSharedPreferences("IdProfiles", Context.MODE_PRIVATE)?.run {
            getString(store.supercellId, null)?.run {
                // Malformed JSON becomes null, so the caller gets the same null result as when
                // nothing is stored.
                val profile: IdProfile? = try {
                    IdProfile(JSONObject(this));
                } catch (_: JSONException) {
                    null;
                }
                if (profile != null) {
                    store.action(ProfileStore.ProfileAction.ResetFromPersistentStorage(profile));
                    SupercellId.sharedServices.notificationBadge.setNeedsOnboardingTo(profile.needsOnboarding);
                    Unit
                } else null
            }
        }
    }
}
