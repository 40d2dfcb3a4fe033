/*
 * Turns one click into one of several screen actions, chosen by the integer action code, by
 * casting the stored target to the type that code expects. Codes 1, 4, 8 and 9 disable the main
 * activity's okButton and move it into profile state. Codes 2, 3, 5 and 6 record an analytics
 * event before acting. Any other code goes to BraveRelClickHandler. Creators must pair each code
 * with a target of the matching type, or the cast throws ClassCastException on the first click.
 */
package app.profile3

import android.view.View
import android.widget.Button
import android.widget.TextView
import app.account.ui.MarketingConsentCallback
import app.account.ui.SubscriptionsSettingsFragment
import app.dialog2.getMainActivity
import app.braverel.BraveRelClickHandler
import loginflow.GameConnectedFragment
import app.register.RegisterDoneFragment
import app.register.ui.YoungPlayerRegisterDoneFragment
import app.tutorial.TutorialPageFragment
import app.tutorial.completeTutorial
import app.quadalin.GameConnectedStepFragment
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.tutorial.TutorialFragment
import com.sellerex.id.view.Checkbox
import com.sellerex.id.view.Switch

// Click listener shared by several screens; [action] selects what [target] is and what a click does
internal class ActionClickListener(
    private val target: Any,
    private val action: Int
): View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            // Code 0 only closes the profile menu, with its animation.
            0 -> (target as ProfileMenuDialog).dismissWithAnimation()
            1 -> {
                val fragment = target as RegisterDoneFragment
                // If the fragment has no main activity, nothing happens: the button stays enabled
                // and the state does not change.
                fragment.getMainActivity()?.run {
                    // A disabled button delivers no further clicks, so a second tap cannot call
                    // enterProfileState again.
                    findViewById<Button>(R.id.okButton).isEnabled = false
                    SupercellId.enterProfileState(this)
                }
            }
            2 -> {
                // The target is a no-argument function, and the event is tracked before that
                // function runs.
                val openHelpAndSupport = target as () -> Unit
                SupercellId.sharedServices.analytics.trackEvent("Settings", "click", "Help & Support")
                openHelpAndSupport()
            }
            3 -> {
                val fragment = target as SubscriptionsSettingsFragment
                // The switch is read once, and the same value drives the analytics value, every
                // row's enabled state and the consent callback.
                val isChecked = fragment.view!!.findViewById<Switch>(R.id.generalSubscribeSwitch).isChecked
                // The switch on gives the value 1, the switch off gives 0.
                SupercellId.sharedServices.analytics.trackEvent("Subscriptions", "click", "Accept marketing", if (isChecked) 1L else 0L)
                fragment.view?.let {
                    for (row in fragment.scopeRows) {
                        // Each scope row's title and checkbox follow the general switch, so
                        // turning it off disables every row at once.
                        row.findViewById<TextView>(R.id.titleTextView).isEnabled = isChecked
                        row.findViewById<Checkbox>(R.id.consentCheckBox).isEnabled = isChecked
                    }
                    // The consent change goes through the fragment's loader after a delay of 500,
                    // rather than at once.
                    fragment.loader.delayedNext(500, MarketingConsentCallback(isChecked))
                }
            }
            4 -> {
                val fragment = target as GameConnectedFragment
                fragment.getMainActivity()?.run {
                    findViewById<Button>(R.id.okButton).isEnabled = false
                    SupercellId.enterProfileState(this)
                }
            }
            5 -> {
                // Codes 5 and 6 both record "Skip" and complete the tutorial, and differ only in
                // the fragment type they expect.
                val fragment = target as TutorialFragment
                SupercellId.sharedServices.analytics.trackEvent("Intro", "click", "Skip")
                fragment.getMainActivity()?.run {
                    completeTutorial(this)
                }
            }
            6 -> {
                val navigationFragment = target as TutorialFragment.LogoNavigationFragment
                SupercellId.sharedServices.analytics.trackEvent("Intro", "click", "Skip")
                navigationFragment.getMainActivity()?.run {
                    completeTutorial(this)
                }
            }
            7 -> {
                val fragment = target as TutorialPageFragment
                // The press goes to the parent TutorialFragment; if the parent is of another type
                // or absent, the click does nothing.
                val parentFragment = fragment.parentFragment
                (parentFragment as? TutorialFragment)?.onButtonPress()
            }
            8 -> {
                val fragment = target as GameConnectedStepFragment
                fragment.getMainActivity()?.run {
                    findViewById<Button>(R.id.okButton).isEnabled = false
                    SupercellId.enterProfileState(this)
                }
            }
            9 -> {
                // Same flow as codes 1, 4 and 8, for the young-player register screen.
                val fragment = target as YoungPlayerRegisterDoneFragment
                fragment.getMainActivity()?.run {
                    findViewById<Button>(R.id.okButton).isEnabled = false
                    SupercellId.enterProfileState(this)
                }
            }
            else -> {
                // Every unlisted action treats the target as a BraveRelClickHandler.
                BraveRelClickHandler.onViewClick(target as BraveRelClickHandler, view)
            }
        }
    }
}
