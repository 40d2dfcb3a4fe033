/*
 * Success handler for account creation: saves the email and marketing choice as a pending
 * registration, logs the choice to analytics, stores the email on the fragment and advances the
 * flow.
 */
package app.register

import com.sellerex.id.SupercellId

class PendingEmailRegistrationAction(private val email: String, private val acceptMarketing: Boolean) : (RegisterEnterEmailFragment, Boolean) -> Unit {
    override fun invoke(fragment: RegisterEnterEmailFragment, result: Boolean) {
        SupercellId.setPendingRegistrationWithEmail(email, this.acceptMarketing)
        SupercellId.sharedServices.analytics.trackEvent(
            "Accept marketing",
            "Selection",
            if (this.acceptMarketing) "true" else "false"
        )

        fragment.email = email
        fragment.registerFlowFragment?.moveToNext()
    }
}
