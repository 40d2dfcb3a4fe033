/*
 * Stateless single instance that, given the profile selector fragment, only calls its
 * updateEmptyState.
 */
package profileselector

import com.sellerex.id.ui.profileselector.ProfileSelectorFragment
import kotlin.jvm.internal.Lambda

internal object UiSetupLambda : Lambda<Unit>(1), (ProfileSelectorFragment) -> Unit {

    override fun invoke(fragment: ProfileSelectorFragment) {
        fragment.updateEmptyState()
    }
}
