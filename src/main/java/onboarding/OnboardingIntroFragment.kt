/*
 * First onboarding page, at PAGE_INDEX 0. It inflates the intro layout, connects the continue
 * button to an ActionClickListener with action code 25, and logs an analytics view when its tab
 * selection changes.
 */
package onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton

internal class OnboardingIntroFragment : OnboardingChildFragment() {

    companion object {

        const val PAGE_INDEX = 0

    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false, so the caller adds the returned view to the container.
        return inflater.inflate(R.layout.fragment_onboarding_intro_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the layout has no continue button, the call is skipped and no listener is set.
        view.findViewById<WidthAdjustingMultilineButton>(R.id.intro_continue_button)
                ?.setOnClickListener(com.teltarix.web.ActionClickListener(this, 25))
    }

    override fun onTabSelectionChanged() {
        // This logs on every call, so each selection change records another view.
        SupercellId.sharedServices.analytics.trackView("Onboarding Intro")
    }

}
