/*
 * Base for onboarding pages. It exposes the parent OnboardingFlowFragment, or null when the parent
 * is of another type, plus that parent's initialName and avatar, which are null in the same case.
 */
package onboarding

import app.dialog2.BaseTabFragment
import com.sellerex.id.ui.onboarding.OnboardingFlowFragment
import kotlinx.coroutines.Deferred

internal abstract class OnboardingChildFragment : BaseTabFragment() {

    open val onboardingFlowFragment
        get() = parentFragment as? OnboardingFlowFragment

    val initialName: Deferred<String>?
        get() = onboardingFlowFragment?.initialName

    val avatar
        get() = onboardingFlowFragment?.avatar

}
