/*
 * Stores the PIN result string as emailAuthenticationToken in a copy of details, then advances the
 * flow.
 */
package galrevo

object OnEmailEntered : (EnterEmailPinFragment, String) -> Unit {
    override fun invoke(receiver: EnterEmailPinFragment, param: String) {
        receiver.details = receiver.details?.copy(
            emailAuthenticationToken = param
        )
        receiver.flowFragment?.moveToNext()
    }
}
