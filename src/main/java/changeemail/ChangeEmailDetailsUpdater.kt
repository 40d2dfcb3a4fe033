/*
 * Success step after the future email is accepted: records the new address and returned state in
 * the shared details, then advances the flow.
 */
package changeemail

class ChangeEmailDetailsUpdater(
        private val email: String
) : Function2<EnterFutureEmailPage, String, Unit> {

    override fun invoke(fragment: EnterFutureEmailPage, futureEmailState: String) {
        fragment.changeEmailDetails = fragment.changeEmailDetails?.copy(futureEmail = email, futureEmailState = futureEmailState)
        fragment.changeEmailFlowFragment?.moveToNext()
    }
}
